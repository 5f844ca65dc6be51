attribute vec4 position;
attribute vec4 inputTextureCoordinate0;
varying vec2 textureCoordinate0;
attribute vec4 inputTextureCoordinate1;
varying vec2 textureCoordinate1;
attribute vec4 inputTextureCoordinate2;
varying vec2 textureCoordinate2;
void main() {
    gl_Position = position;
    textureCoordinate0 = inputTextureCoordinate0.xy;
    textureCoordinate1 = inputTextureCoordinate1.xy;
    textureCoordinate2 = inputTextureCoordinate2.xy;
}
