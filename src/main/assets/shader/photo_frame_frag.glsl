precision mediump float;
varying vec2 textureCoordinate0;
uniform sampler2D inputImageTexture0;
void main() {
    vec2 c = textureCoordinate0;
    float edge = step(0.03, min(min(c.x, c.y), min(1.0 - c.x, 1.0 - c.y)));
    gl_FragColor = mix(vec4(1.0), texture2D(inputImageTexture0, textureCoordinate0), edge);
}
