// Stand-in for Sceneform's com.google.ar.sceneform.ux.ArFragment (not served by any registry): a fragment that shows an ArSceneView. With no AR device no ARCore session is made, so no camera frame arrives.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.ar.sceneform.ArSceneView;

public class ArFragment extends Fragment {
    private ArSceneView arSceneView;
    private TransformationSystem transformationSystem;

    public ArSceneView getArSceneView() { return arSceneView; }

    public TransformationSystem getTransformationSystem() { return transformationSystem; }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(requireContext());
        arSceneView = new ArSceneView(requireContext());
        frameLayout.addView(arSceneView);
        transformationSystem = new TransformationSystem(getResources().getDisplayMetrics());
        return frameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the view without asking for the camera permission or setting up an ARCore
        // session, which Sceneform's fragment does.
        try {
            arSceneView.resume();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        arSceneView.pause();
    }

    @Override
    public void onDestroy() {
        if (arSceneView != null) arSceneView.destroy();
        super.onDestroy();
    }
}
