/*
 * Compiles a vertex and a fragment shader, links them into one program and keeps its id for
 * GlTextureRenderer; a GL context must be current when it is built.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.opengl.GLES20;

/**
 * A linked GL program of a vertex and a fragment shader.
 */
public class GlProgram {
    public int programId;

    public GlProgram(String vertexShader, String fragmentShader) {
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, CommonUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(programId, CommonUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            // The info log is read before the program is deleted, since deleting the program drops
            // its log.
            String log = GLES20.glGetProgramInfoLog(programId);
            GLES20.glDeleteProgram(programId);
            throw new RuntimeException("Could not link program: " + log);
        }
    }
}
