// Depth pass: the distance from the light, for the shadow map.
attribute vec3 a_position;
uniform mat4 u_projViewTrans;
uniform mat4 u_worldTrans;
varying float v_depth;

void main() {
    gl_Position = u_projViewTrans * u_worldTrans * vec4(a_position, 1.0);
    v_depth = gl_Position.z / gl_Position.w * 0.5 + 0.5;
}
