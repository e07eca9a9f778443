// Plain stand-in for blaze3d's com.mojang.blaze3d.vertex.PoseStack, written for this mod: only the members the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of 2D transforms (translate, then scale) applied to what GuiGraphics draws. */
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1}; // translate x, y; scale x, y

    public void pushPose() {
        stack.push(pose.clone());
    }

    public void popPose() {
        pose = stack.pop();
    }

    public void translate(float x, float y, float z) {
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void scale(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    /** Glue: the GUI x of a local x. */
    public int x(float localX) {
        return Math.round(pose[0] + localX * pose[2]);
    }

    /** Glue: the GUI y of a local y. */
    public int y(float localY) {
        return Math.round(pose[1] + localY * pose[3]);
    }
}
