// Terrain fragment shader: the texture, tinted by the vertex colour, lit by the light of the hour
// and the point lights (torches, lit furnaces). Water (33) and lava (38) scroll within their
// atlas regions, with periods that divide 1000 seconds, where the time uniform wraps.
#ifdef GL_ES
precision mediump float;
#endif

#define MAX_LIGHTS 5

struct PointLight {
    vec3 color;
    vec3 position;
};

uniform sampler2D u_texture0;
uniform float u_time;
uniform vec4 u_ambient_color;
uniform vec4 u_water_color;
uniform vec2 u_texture_min;
uniform vec2 u_texture_max;
uniform vec2 u_texture_min_lava;
uniform vec2 u_texture_max_lava;
uniform int u_numPointLights;
uniform PointLight u_pointLights[MAX_LIGHTS];

varying vec2 v_texCoord;
varying vec4 v_color;
varying vec3 v_normal;
varying vec3 v_position;
varying float v_blockType;

vec2 scroll(vec2 uv, vec2 lo, vec2 hi, float period) {
    vec2 size = hi - lo;
    return lo + mod(uv - lo + size * (u_time / period), size);
}

void main() {
    vec2 uv = v_texCoord;
    float type = floor(v_blockType + 0.5);
    if (type == 33.0) {
        uv = scroll(uv, u_texture_min, u_texture_max, 10.0);
    } else if (type == 38.0) {
        uv = scroll(uv, u_texture_min_lava, u_texture_max_lava, 20.0);
    }
    vec4 color = texture2D(u_texture0, uv) * v_color;
    if (type == 1.0 || type == 33.0) {
        color = mix(color, u_water_color, 0.3);
        color.a = 0.8;
    }
    // faces by water are a little darker, covered columns darker still
    float shade = type == 8.0 ? 0.85 : (type == 9.0 ? 0.7 : 1.0);
    vec3 light = u_ambient_color.rgb * shade * (0.75 + 0.25 * max(dot(v_normal, vec3(0.3, 0.9, 0.3)), 0.0));
    if (type == 38.0 || type == 7.0) {
        // lava and torches give their own light
        light = vec3(1.0);
    }
    for (int i = 0; i < MAX_LIGHTS; i++) {
        if (i >= u_numPointLights) break;
        vec3 toLight = u_pointLights[i].position - v_position;
        float d2 = dot(toLight, toLight);
        light += u_pointLights[i].color * (0.15 / (1.0 + d2));
    }
    if (color.a < 0.05) discard;
    gl_FragColor = vec4(color.rgb * min(light, vec3(1.5)), color.a);
}
