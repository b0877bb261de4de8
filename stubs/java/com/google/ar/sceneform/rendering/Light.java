// Stand-in for Sceneform's com.google.ar.sceneform.rendering.Light (not served by any registry): a light's settings.
package com.google.ar.sceneform.rendering;

public class Light {
    public enum Type { POINT, DIRECTIONAL, SPOTLIGHT, FOCUSED_SPOTLIGHT }

    private final Type type;
    private Color color = new Color(1f, 1f, 1f);
    private float intensity = 1f;
    private boolean shadowCastingEnabled;

    private Light(Type type) { this.type = type; }

    public static Builder builder(Type type) { return new Builder(type); }

    /** Takes the light of a Filament entity; the stand-in engine has no lights, so a point light. */
    public static Light extractFromEntity(int entity) { return new Light(Type.POINT); }

    public Type getType() { return type; }

    public Color getColor() { return color; }

    public void setColor(Color color) { this.color = color; }

    public float getIntensity() { return intensity; }

    public void setIntensity(float intensity) { this.intensity = intensity; }

    public boolean isShadowCastingEnabled() { return shadowCastingEnabled; }

    public void setShadowCastingEnabled(boolean enabled) { shadowCastingEnabled = enabled; }

    public static final class Builder {
        private final Light light;

        private Builder(Type type) { light = new Light(type); }

        public Builder setColor(Color color) { light.color = color; return this; }

        public Builder setIntensity(float intensity) { light.intensity = intensity; return this; }

        public Builder setShadowCastingEnabled(boolean enabled) { light.shadowCastingEnabled = enabled; return this; }

        /**
         * This and the next two setters ignore their argument here; Sceneform's builder keeps the
         * cone angles and falloff radius on the light.
         */
        public Builder setInnerConeAngle(float angle) { return this; }

        public Builder setOuterConeAngle(float angle) { return this; }

        public Builder setFalloffRadius(float radius) { return this; }

        public Light build() { return light; }
    }
}
