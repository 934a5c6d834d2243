// Stand-in for Minecraft 1.21.1's PoseStack: a stack of transformation matrices; not the game's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }

    public void popPose() { stack.pop(); }

    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }

    public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }

    public void mulPose(Quaternionf rotation) { stack.peek().rotate(rotation); }

    /** The current matrix. */
    public Matrix4f pose() { return stack.peek(); }
}
