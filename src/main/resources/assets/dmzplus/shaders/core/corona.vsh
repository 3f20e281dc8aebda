#version 150

in vec3 Position;
in vec4 Color;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;

// The quad's corner coordinates (0..1) ride in the vertex colour's red and green.
out vec2 quadUv;

void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
    quadUv = Color.rg;
}
