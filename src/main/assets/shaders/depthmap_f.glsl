#ifdef GL_ES
precision mediump float;
#endif
varying float v_depth;

void main() {
    gl_FragColor = vec4(v_depth, v_depth, v_depth, 1.0);
}
