#version 150

uniform vec3 InnerColor;
uniform vec3 OuterColor;
uniform float Intensity;

in vec2 quadUv;

out vec4 fragColor;

// A radial glow: InnerColor at the centre fading to OuterColor and to nothing at the rim.
void main() {
    float d = length(quadUv * 2.0 - 1.0);
    if (d >= 1.0) {
        discard;
    }
    float glow = (1.0 - d) * (1.0 - d) * Intensity;
    fragColor = vec4(mix(InnerColor, OuterColor, d), clamp(glow, 0.0, 1.0));
}
