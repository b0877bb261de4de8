// Stand-in for Sceneform's com.google.ar.sceneform.rendering.Material (not served by any registry): a material
// keeps its named parameters; no shader is compiled and nothing is drawn.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import com.google.android.filament.MaterialInstance;
import com.google.ar.sceneform.math.Vector3;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public class Material {
    private final HashMap<String, Object> parameters = new HashMap<>();
    private final MaterialInstance filamentMaterialInstance;

    Material(MaterialInstance instance) { filamentMaterialInstance = instance; }

    public static Builder builder() { return new Builder(); }

    public Material makeCopy() {
        // The copy keeps this material's Filament instance and copies only the parameter map,
        // unlike Sceneform, which makes a new instance for each copy.
        Material copy = new Material(filamentMaterialInstance);
        copy.parameters.putAll(parameters);
        return copy;
    }

    // Read through reflection by the SDK's MaterialExt.
    MaterialInstance getFilamentMaterialInstance() { return filamentMaterialInstance; }

    public void setBoolean(String name, boolean x) { parameters.put(name, x); }
    public void setInt(String name, int x) { parameters.put(name, x); }
    public void setFloat(String name, float x) { parameters.put(name, x); }
    public void setFloat2(String name, float x, float y) { parameters.put(name, new float[] {x, y}); }
    public void setFloat3(String name, float x, float y, float z) { parameters.put(name, new float[] {x, y, z}); }
    public void setFloat3(String name, Vector3 v) { setFloat3(name, v.x, v.y, v.z); }
    public void setFloat3(String name, Color c) { setFloat3(name, c.r, c.g, c.b); }
    public void setFloat4(String name, float x, float y, float z, float w) { parameters.put(name, new float[] {x, y, z, w}); }
    public void setFloat4(String name, Color c) { setFloat4(name, c.r, c.g, c.b, c.a); }
    public void setMat3f(String name, float[] m) { parameters.put(name, m.clone()); }
    public void setTexture(String name, Texture texture) { parameters.put(name, texture); }
    public void setExternalTexture(String name, ExternalTexture texture) { parameters.put(name, texture); }

    public boolean getBoolean(String name) { Object v = parameters.get(name); return v instanceof Boolean && (Boolean) v; }
    public int getInt(String name) { Object v = parameters.get(name); return v instanceof Integer ? (Integer) v : 0; }
    public float getFloat(String name) { Object v = parameters.get(name); return v instanceof Float ? (Float) v : 0f; }
    public float[] getFloat2(String name) { return array(name, 2); }
    public float[] getFloat3(String name) { return array(name, 3); }
    public float[] getFloat4(String name) { return array(name, 4); }
    public float[] getMat3f(String name) { return array(name, 9); }
    public Texture getTexture(String name) { Object v = parameters.get(name); return v instanceof Texture ? (Texture) v : null; }
    public ExternalTexture getExternalTexture(String name) {
        Object v = parameters.get(name);
        return v instanceof ExternalTexture ? (ExternalTexture) v : null;
    }

    private float[] array(String name, int size) {
        Object v = parameters.get(name);
        return v instanceof float[] && ((float[]) v).length == size ? ((float[]) v).clone() : null;
    }

    public static final class Builder {
        private Object source;

        public Builder setSource(Context context, int resource) { source = resource; return this; }

        public Builder setSource(Context context, Uri uri) { source = uri; return this; }

        public CompletableFuture<Material> build() {
            CompletableFuture<Material> future = new CompletableFuture<>();
            // Any source completes the future at once with a material whose Filament instance is
            // null; Sceneform loads the source asynchronously and fails the future on a bad one.
            if (source == null) future.completeExceptionally(new IllegalStateException("Material must have a source."));
            else future.complete(new Material(null));
            return future;
        }
    }
}
