// Stand-in for Sceneform's com.google.ar.sceneform.Node (not served by any registry): a plain scene-graph node
// with local/world transforms and update calls; it draws nothing.
package com.google.ar.sceneform;

import android.view.MotionEvent;

import com.google.ar.sceneform.collision.CollisionShape;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Light;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Node extends NodeParent {
    public interface OnTouchListener {
        boolean onTouch(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    private String name = "Node";
    private NodeParent parent;
    private Scene scene;
    private boolean enabled = true;
    private int filamentEntity;
    private final Vector3 localPosition = new Vector3();
    private final Quaternion localRotation = new Quaternion();
    private final Vector3 localScale = Vector3.one();
    private Renderable renderable;
    private RenderableInstance renderableInstance;
    private Light light;
    private CollisionShape collisionShape;
    private OnTouchListener onTouchListener;

    public Node() {}

    public Node(int entity) { filamentEntity = entity; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public int getFilamentEntity() { return filamentEntity; }
    public void setFilamentEntity(int entity) { filamentEntity = entity; }
    public void updateTransformFromFilament() {}

    public Node getParent() { return parent instanceof Node ? (Node) parent : null; }

    public void setParent(NodeParent newParent) {
        if (parent == newParent) return;
        if (parent != null) parent.removeChildInternal(this);
        parent = null;
        setScene(null);
        if (newParent != null) newParent.addChildInternal(this);
    }

    void attachedTo(NodeParent p) {
        parent = p;
        setScene(p instanceof Scene ? (Scene) p : ((Node) p).scene);
    }

    private void setScene(Scene s) {
        boolean wasActive = isActive();
        scene = s;
        for (Node c : getChildren()) c.setScene(s);
        if (!wasActive && isActive()) onActivate();
        if (wasActive && !isActive()) onDeactivate();
    }

    public Scene getScene() { return scene; }
    public boolean isTopLevel() { return parent == null || parent instanceof Scene; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) {
        boolean wasActive = isActive();
        this.enabled = enabled;
        if (!wasActive && isActive()) onActivate();
        if (wasActive && !isActive()) onDeactivate();
    }
    public boolean isActive() {
        return enabled && scene != null && (getParent() == null || getParent().isActive());
    }

    public void onActivate() {}
    public void onDeactivate() {}
    public void onUpdate(FrameTime frameTime) {}

    void dispatchUpdate(FrameTime frameTime) {
        if (!isActive()) return;
        onUpdate(frameTime);
        for (Node c : new ArrayList<>(getChildren())) c.dispatchUpdate(frameTime);
    }

    public boolean onTouchEvent(HitTestResult hitTestResult, MotionEvent motionEvent) {
        return onTouchListener != null && onTouchListener.onTouch(hitTestResult, motionEvent);
    }
    public void setOnTouchListener(OnTouchListener listener) { onTouchListener = listener; }

    public Renderable getRenderable() { return renderable; }
    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
        renderableInstance = renderable == null ? null : renderable.createInstance(this);
    }
    public RenderableInstance getRenderableInstance() { return renderableInstance; }
    public Light getLight() { return light; }
    /**
     * Only stores the light, whereas Sceneform's Node also creates a light instance for it, so
     * nothing is lit here.
     */
    public void setLight(Light light) { this.light = light; }
    public CollisionShape getCollisionShape() { return collisionShape; }
    /**
     * Only stores the shape, whereas Sceneform's Node also registers it with the scene's collision
     * system for hit tests.
     */
    public void setCollisionShape(CollisionShape shape) { collisionShape = shape; }

    public Vector3 getLocalPosition() { return new Vector3(localPosition); }
    public void setLocalPosition(Vector3 position) { localPosition.set(position); }
    public Quaternion getLocalRotation() { return new Quaternion(localRotation); }
    public void setLocalRotation(Quaternion rotation) { localRotation.set(rotation.normalized()); }
    public Vector3 getLocalScale() { return new Vector3(localScale); }
    public void setLocalScale(Vector3 scale) { localScale.set(scale); }

    public Vector3 getWorldScale() {
        Node p = getParent();
        if (p == null) return getLocalScale();
        Vector3 ps = p.getWorldScale();
        return new Vector3(ps.x * localScale.x, ps.y * localScale.y, ps.z * localScale.z);
    }
    public void setWorldScale(Vector3 scale) {
        Node p = getParent();
        if (p == null) { setLocalScale(scale); return; }
        Vector3 ps = p.getWorldScale();
        setLocalScale(new Vector3(div(scale.x, ps.x), div(scale.y, ps.y), div(scale.z, ps.z)));
    }
    public Quaternion getWorldRotation() {
        Node p = getParent();
        return p == null ? getLocalRotation() : Quaternion.multiply(p.getWorldRotation(), localRotation);
    }
    public void setWorldRotation(Quaternion rotation) {
        Node p = getParent();
        setLocalRotation(p == null ? rotation : Quaternion.multiply(p.getWorldRotation().inverted(), rotation));
    }
    public Vector3 getWorldPosition() {
        Node p = getParent();
        return p == null ? getLocalPosition() : p.localToWorldPoint(localPosition);
    }
    public void setWorldPosition(Vector3 position) {
        Node p = getParent();
        setLocalPosition(p == null ? position : p.worldToLocalPoint(position));
    }

    /**
     * Scales by the product of the ancestors' scales and then rotates, which matches Sceneform's
     * model-matrix chain only while no node under a non-uniformly scaled parent is rotated.
     */
    public Vector3 localToWorldPoint(Vector3 point) {
        Vector3 s = getWorldScale();
        Vector3 scaled = new Vector3(point.x * s.x, point.y * s.y, point.z * s.z);
        return Vector3.add(getWorldPosition(), Quaternion.rotateVector(getWorldRotation(), scaled));
    }
    public Vector3 worldToLocalPoint(Vector3 point) {
        Vector3 r = Quaternion.rotateVector(getWorldRotation().inverted(), Vector3.subtract(point, getWorldPosition()));
        Vector3 s = getWorldScale();
        return new Vector3(div(r.x, s.x), div(r.y, s.y), div(r.z, s.z));
    }
    public Vector3 localToWorldDirection(Vector3 direction) {
        return Quaternion.rotateVector(getWorldRotation(), direction);
    }

    public Vector3 getForward() { return localToWorldDirection(Vector3.forward()); }
    public Vector3 getBack() { return localToWorldDirection(Vector3.back()); }
    public Vector3 getUp() { return localToWorldDirection(Vector3.up()); }
    public Vector3 getDown() { return localToWorldDirection(Vector3.down()); }
    public Vector3 getLeft() { return localToWorldDirection(Vector3.left()); }
    public Vector3 getRight() { return localToWorldDirection(Vector3.right()); }

    public void setLookDirection(Vector3 lookDirection) { setLookDirection(lookDirection, Vector3.up()); }
    public void setLookDirection(Vector3 lookDirection, Vector3 upDirection) {
        setWorldRotation(Quaternion.lookRotation(lookDirection, upDirection));
    }

    public void callOnHierarchy(Consumer<Node> consumer) {
        consumer.accept(this);
        callOnChildren(consumer);
    }

    public Node findInHierarchy(java.util.function.Predicate<Node> condition) {
        if (condition.test(this)) return this;
        return super.findInHierarchy(condition);
    }

    private static float div(float a, float b) { return b == 0f ? 0f : a / b; }

    @Override
    public String toString() { return name + "(" + super.toString() + ")"; }
}
