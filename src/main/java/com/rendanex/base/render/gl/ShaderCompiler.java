/*
 * Compiles a vertex and a fragment shader from source and links them into a GL program, returning
 * the program handle or 0 on failure. Every failure path stores a message in the static lastError,
 * which getLastError returns. The message is not cleared on success, so it is only meaningful
 * right after buildProgram returns 0. Calls must run on a thread with a current GL context.
 */
package com.rendanex.base.render.gl;

import android.opengl.GLES20;

class ShaderCompiler {
    private static String lastError;

    private static int compileShader(int type, String code) {
        int shaderObject = GLES20.glCreateShader(type);
        if (shaderObject == 0) {
            lastError = "Cannot create shader";
            return 0;
        }

        GLES20.glShaderSource(shaderObject, code);
        GLES20.glCompileShader(shaderObject);

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shaderObject, GLES20.GL_COMPILE_STATUS, compiled, 0);

        if (compiled[0] == 0) {
            // The info log is read before the shader is deleted, because the log belongs to the
            // shader object.
            lastError = GLES20.glGetShaderInfoLog(shaderObject);
            GLES20.glDeleteShader(shaderObject);
            return 0;
        }

        return shaderObject;
    }

    static int buildProgram(String vertexCode, String fragmentCode) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        if (vertex == 0) {
            return 0;
        }
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
        if (fragment == 0) {
            // The vertex shader is already compiled, so it is deleted here so that it does not
            // leak when the fragment stage fails.
            GLES20.glDeleteShader(vertex);
            return 0;
        }

        int program = linkShaders(vertex, fragment);
        // Deleting the shaders after linking is allowed because GL defers their deletion while
        // they remain attached to the program, and they are freed together with it.
        GLES20.glDeleteShader(fragment);
        GLES20.glDeleteShader(vertex);
        return program;
    }

    private static int linkShaders(int... shaders) {
        int programObject = GLES20.glCreateProgram();
        if (programObject == 0) {
            lastError = "Cannot create program";
            return 0;
        }
        for (int shader : shaders) {
            GLES20.glAttachShader(programObject, shader);
        }
        GLES20.glLinkProgram(programObject);

        int[] linked = new int[1];
        GLES20.glGetProgramiv(programObject, GLES20.GL_LINK_STATUS, linked, 0);

        if (linked[0] != 1) {
            lastError = GLES20.glGetProgramInfoLog(programObject);
            GLES20.glDeleteProgram(programObject);
            return 0;
        }

        return programObject;
    }

    static String getLastError() {
        return lastError;
    }
}
