// Stand-in for the consent-management SDK (headless), which no registry serves. It keeps the user's consent
// per category (group) as set in its consent dialog, which stands in for the SDK's banner and preference
// centre; an SDK's consent is that of its group. The domain's groups and SDKs come from the app's asset
// onetrust/<domain id>.json (the stand-in fetches nothing). On each change it broadcasts an Intent whose
// action is the changed category id, and one for each SDK id of that category, to the app itself.
// Only the members the app calls.
package com.onetrust.otpublishers.headless.Public;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import com.onetrust.otpublishers.headless.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class OTPublishersHeadlessSDK {
    private static final String SAVED = "consent_saved";

    private final Context context;
    private final SharedPreferences consent;
    private JSONObject domainData = new JSONObject();

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context.getApplicationContext();
        consent = this.context.getSharedPreferences("onetrust_standin_consent", Context.MODE_PRIVATE);
    }

    public void startSDK(String storageLocation, String domainIdentifier, String languageCode, OTSdkParams params, OTCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = context.getAssets().open("onetrust/" + domainIdentifier + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            domainData = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            main.post(() -> callback.onSuccess(new OTResponse("success", 200, "domain " + domainIdentifier + " loaded")));
        } catch (IOException | JSONException e) {
            main.post(() -> callback.onFailure(new OTResponse("error", 400, "domain " + domainIdentifier + ": " + e.getMessage())));
        }
    }

    public JSONObject getDomainGroupData() {
        return domainData;
    }

    /** 1 consented, 0 not, -1 for a category the domain doesn't have. */
    public int getConsentStatusForGroupId(String groupId) {
        JSONObject group = group(groupId);
        return group == null ? -1 : consent.getInt(groupId, group.optInt("defaultStatus", 0));
    }

    public int getConsentStatusForSDKId(String sdkId) {
        JSONArray groups = groups();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray sdks = groups.optJSONObject(i).optJSONArray("firstPartyCookies");
            for (int j = 0; sdks != null && j < sdks.length(); j++) {
                if (sdkId.equals(sdks.optJSONObject(j).optString("sdkId"))) {
                    return getConsentStatusForGroupId(groups.optJSONObject(i).optString("optanonGroupId"));
                }
            }
        }
        return -1;
    }

    public boolean shouldShowBanner() {
        return groups().length() > 0 && !consent.getBoolean(SAVED, false);
    }

    public void showBannerUI(FragmentActivity activity) {
        showPreferenceCenterUI(activity);
    }

    /** The consent dialog: one switch per category; Save stores them and tells the app what changed. */
    public void showPreferenceCenterUI(FragmentActivity activity) {
        JSONArray groups = groups();
        String[] names = new String[groups.length()];
        boolean[] checked = new boolean[groups.length()];
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            names[i] = group.optString("groupName");
            checked[i] = getConsentStatusForGroupId(group.optString("optanonGroupId")) == 1;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ot_standin_preferences_title)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ot_standin_save, (dialog, which) -> save(groups, checked))
                .show();
    }

    private void save(JSONArray groups, boolean[] checked) {
        SharedPreferences.Editor editor = consent.edit().putBoolean(SAVED, true);
        JSONArray changed = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            String id = groups.optJSONObject(i).optString("optanonGroupId");
            int status = checked[i] ? 1 : 0;
            if (status != getConsentStatusForGroupId(id)) changed.put(groups.optJSONObject(i));
            editor.putInt(id, status);
        }
        editor.commit();
        for (int i = 0; i < changed.length(); i++) {
            broadcast(changed.optJSONObject(i).optString("optanonGroupId"));
            JSONArray sdks = changed.optJSONObject(i).optJSONArray("firstPartyCookies");
            for (int j = 0; sdks != null && j < sdks.length(); j++) broadcast(sdks.optJSONObject(j).optString("sdkId"));
        }
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    /** The consent of each category, as a script for web pages. */
    public String getOTConsentJSForWebView() {
        JSONObject groupConsent = new JSONObject();
        JSONArray groups = groups();
        try {
            for (int i = 0; i < groups.length(); i++) {
                String id = groups.optJSONObject(i).optString("optanonGroupId");
                groupConsent.put(id, getConsentStatusForGroupId(id));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return "javascript:window.OTConsentGroups=" + groupConsent + ";";
    }

    private JSONArray groups() {
        JSONArray groups = domainData.optJSONArray("groups");
        return groups == null ? new JSONArray() : groups;
    }

    private JSONObject group(String groupId) {
        JSONArray groups = groups();
        for (int i = 0; i < groups.length(); i++) {
            if (groups.optJSONObject(i).optString("optanonGroupId").equals(groupId)) return groups.optJSONObject(i);
        }
        return null;
    }
}
