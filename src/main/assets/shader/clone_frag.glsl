precision mediump float;
varying vec2 textureCoordinate0;
uniform sampler2D inputImageTexture0;
void main() {
    gl_FragColor = texture2D(inputImageTexture0, textureCoordinate0);
}
