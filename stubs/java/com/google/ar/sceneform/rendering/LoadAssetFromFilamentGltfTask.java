// Stand-in for Sceneform's com.google.ar.sceneform.rendering.LoadAssetFromFilamentGltfTask (a part of the renderer the SDK's Asset builds on; not served by any registry): reads the glTF bytes off the UI thread; the stand-in engine then makes an empty asset of them.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import com.google.android.filament.gltfio.AssetLoader;
import com.google.android.filament.gltfio.FilamentAsset;
import com.google.android.filament.gltfio.ResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Function;

public class LoadAssetFromFilamentGltfTask {
    private final Asset asset;

    public LoadAssetFromFilamentGltfTask(Asset asset, Context context, Uri uri, Function<String, Uri> resourceUriResolver,
            boolean normalizeSkinningWeights, boolean recomputeBoundingBoxes) {
        this.asset = asset;
        RenderableInternalFilamentAssetData data = asset.getRenderableData();
        data.a = context;
        data.b = uri;
        data.d = normalizeSkinningWeights;
        data.e = recomputeBoundingBoxes;
        data.f = resourceUriResolver;
    }

    public CompletableFuture<Asset> downloadAndProcessAsset(Callable<InputStream> inputStreamCreator) {
        return CompletableFuture.supplyAsync(() -> {
            try (InputStream in = inputStreamCreator.call()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                asset.getRenderableData().c = ByteBuffer.wrap(out.toByteArray());
                return asset;
            } catch (Exception e) {
                throw new CompletionException(e);
            }
        });
    }

    public static FilamentAsset setUpFilamentAsset(AssetLoader loader, Context context, Buffer gltfBuffer, Uri uri,
            Function<String, Uri> resourceUriResolver, ResourceLoader resourceLoader, boolean loadResources)
            throws FailedToLoadGltfException {
        FilamentAsset filamentAsset = loader.createAssetFromBinary(gltfBuffer);
        if (filamentAsset == null) throw new FailedToLoadGltfException("Failed to load gltf " + uri);
        if (loadResources) resourceLoader.loadResources(filamentAsset);
        return filamentAsset;
    }
}
