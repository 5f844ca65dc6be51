attribute vec4 position;
attribute vec4 inputTextureCoordinate0;
varying vec2 textureCoordinate0;
void main() {
    gl_Position = position;
    textureCoordinate0 = inputTextureCoordinate0.xy;
}
