// Stand-in for Sceneform's com.google.ar.sceneform.Camera (not served by any registry): the scene's camera node.
package com.google.ar.sceneform;

import com.google.ar.sceneform.collision.Ray;
import com.google.ar.sceneform.math.Matrix;
import com.google.ar.sceneform.math.Vector3;

public class Camera extends Node {
    private float nearPlane = 0.01f;
    private float farPlane = 30f;

    public Camera() { setName("Camera"); }

    public void setNearAndFarClipPlane(float near, float far) {
        nearPlane = near;
        farPlane = far;
    }

    public float getNearClipPlane() { return nearPlane; }

    public float getFarClipPlane() { return farPlane; }

    public Matrix getProjectionMatrix() {
        Matrix m = new Matrix();
        // This is always a 90 degree perspective from the view's aspect, whereas under an
        // ArSceneView Sceneform takes the projection and view from the ARCore camera each frame.
        android.opengl.Matrix.perspectiveM(m.data, 0, 90f, aspect(), nearPlane, farPlane);
        return m;
    }

    public Matrix getViewMatrix() {
        Vector3 eye = getWorldPosition();
        Vector3 center = Vector3.add(eye, getForward());
        Vector3 up = getUp();
        Matrix m = new Matrix();
        android.opengl.Matrix.setLookAtM(m.data, 0, eye.x, eye.y, eye.z, center.x, center.y, center.z, up.x, up.y, up.z);
        return m;
    }

    private float aspect() {
        SceneView view = getScene() == null ? null : getScene().getView();
        return view == null || view.getHeight() == 0 ? 1f : (float) view.getWidth() / view.getHeight();
    }

    /** A ray from the camera through the screen point, with a 90 degree vertical field of view. */
    public Ray screenPointToRay(float x, float y) {
        SceneView view = getScene() == null ? null : getScene().getView();
        float w = view == null || view.getWidth() == 0 ? 1f : view.getWidth();
        float h = view == null || view.getHeight() == 0 ? 1f : view.getHeight();
        float aspect = aspect();
        Vector3 local = new Vector3((2f * x / w - 1f) * aspect, 1f - 2f * y / h, -1f);
        return new Ray(getWorldPosition(), localToWorldDirection(local).normalized());
    }
}
