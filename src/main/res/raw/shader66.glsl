#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

uniform vec2 resolution;
uniform float time;

void main(void) {
	vec2 p = (gl_FragCoord.xy * 2.0 - resolution.xy) / min(resolution.x, resolution.y);
	float ring = abs(sin(length(p) * 8.0 - time * 3.0));
	gl_FragColor = vec4(ring * 0.9, ring * 0.2, 0.6, 1.0);
}
