// Terrain vertex shader: the attributes of Chunk's meshes.
attribute vec3 a_position;
attribute vec3 a_normal;
attribute vec2 a_textCords;
attribute vec4 a_color;
attribute float a_block_type;

uniform mat4 u_projectionViewMatrix;
uniform mat4 u_worldTrans;
uniform mat3 u_normalMatrix;

varying vec2 v_texCoord;
varying vec4 v_color;
varying vec3 v_normal;
varying vec3 v_position;
varying float v_blockType;

void main() {
    vec4 world = u_worldTrans * vec4(a_position, 1.0);
    v_position = world.xyz;
    v_normal = normalize(u_normalMatrix * a_normal);
    v_texCoord = a_textCords;
    v_color = a_color;
    v_blockType = a_block_type;
    gl_Position = u_projectionViewMatrix * world;
}
