precision mediump float;
varying vec2 textureCoordinate0;
uniform sampler2D inputImageTexture0;
varying vec2 textureCoordinate1;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture2;
void main() {
    vec4 bg = texture2D(inputImageTexture0, textureCoordinate0);
    vec4 base = texture2D(inputImageTexture1, textureCoordinate1);
    vec4 over = texture2D(inputImageTexture2, textureCoordinate2);
    vec4 c = mix(bg, base, base.a);
    gl_FragColor = mix(c, over, over.a);
}
