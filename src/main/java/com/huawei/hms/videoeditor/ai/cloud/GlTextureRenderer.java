/*
 * Draws a bitmap into a viewport of the current EGL surface. setup compiles the program and
 * creates one linear, edge-clamped texture; each drawBitmap then uploads the bitmap into that
 * texture and draws it as a four-vertex triangle strip. Both need a current GL context, and setup
 * must come first.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

/**
 * Draws a bitmap over the current EGL surface as a texture on a full-screen quad.
 */
public class GlTextureRenderer {
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
        + "attribute vec2 aTexCoord;\n"
        + "varying vec2 vTexCoord;\n"
        + "void main() {\n"
        + "    gl_Position = aPosition;\n"
        + "    vTexCoord = aTexCoord;\n"
        + "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
        + "varying vec2 vTexCoord;\n"
        + "uniform sampler2D sTexture;\n"
        + "void main() {\n"
        + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
        + "}\n";

    // a strip over the whole surface; the bitmap's first row goes to the top
    private static final FloatBuffer VERTICES = CommonUtil.toFloatBuffer(new float[] {-1, -1, 1, -1, -1, 1, 1, 1});

    /**
     * Paired with VERTICES corner by corner with v flipped: (-1,-1) samples (0,1) and (-1,1)
     * samples (0,0).
     */
    private static final FloatBuffer TEXTURE_COORDS = CommonUtil.toFloatBuffer(new float[] {0, 1, 1, 1, 0, 0, 1, 0});

    public GlProgram program;

    private int textureId;

    public void setup() {
        program = new GlProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        CommonUtil.checkGlError("texture setup");
    }

    public void drawBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
        // glClear is not bounded by the viewport, so the whole surface is cleared, not only the
        // rectangle given by x, y, width and height.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program.programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The bitmap is uploaded anew on every call, replacing the texture's level 0 with the
        // bitmap's size.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The 0 names texture unit 0, the unit made active above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program.programId, "sTexture"), 0);
        attribute("aPosition", VERTICES);
        attribute("aTexCoord", TEXTURE_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        CommonUtil.checkGlError("drawBitmap");
    }

    private void attribute(String name, FloatBuffer values) {
        int location = GLES20.glGetAttribLocation(program.programId, name);
        CommonUtil.checkLocation(location, name);
        GLES20.glEnableVertexAttribArray(location);
        // Two floats per vertex, so the stride is 2 × 4 = 8 bytes.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 8, values);
    }
}
