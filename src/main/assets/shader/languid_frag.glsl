precision mediump float;
varying vec2 textureCoordinate0;
uniform sampler2D inputImageTexture0;
varying vec2 textureCoordinate1;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
uniform float aspect;
uniform float scaleRatio;
uniform float heightRatio;
void main() {
    vec2 c = vec2(textureCoordinate1.x, (textureCoordinate1.y - 0.5) * heightRatio * scaleRatio / aspect + 0.5);
    vec4 base = texture2D(inputImageTexture1, c);
    vec4 bg = texture2D(inputImageTexture0, textureCoordinate0);
    vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = mix(bg, base, mask.a);
}
