// Stand-in for Minecraft 1.20.1's PoseStack (client): a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose last = poses.peek();
        poses.push(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    public void m_85849_() {
        // Throws when only one pose is left; Minecraft's pop removes the last pose without this
        // check.
        if (poses.size() == 1) throw new IllegalStateException("pose stack underflow");
        poses.pop();
    }

    public Pose m_85850_() { return poses.peek(); }

    public void m_252880_(float x, float y, float z) { poses.peek().pose.translate(x, y, z); }


    public void m_85841_(float x, float y, float z) {
        poses.peek().pose.scale(x, y, z);
        // Scales the normal matrix by the same factors; Minecraft scales it by the inverse
        // factors, normalized.
        poses.peek().normal.scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.peek().pose.rotate(rotation);
        poses.peek().normal.rotate(rotation);
    }

    /** Host-only: how many poses are pushed (1 when balanced). */
    public int depth() { return poses.size(); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }

    }
}
