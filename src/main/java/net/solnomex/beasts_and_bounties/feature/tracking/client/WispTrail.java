package net.solnomex.beasts_and_bounties.feature.tracking.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingClientConfig;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingParticles;

import org.jetbrains.annotations.Nullable;

/** The wisp that swirls from the player towards a detected creature. */
final class WispTrail {
    // How far in front of the eyes the trail starts.
    private static final double START_AHEAD_OF_EYES = 1.5;

    // Starts a little below the eyes.
    private static final double EYE_DROP = 0.3;

    /**
     * These are seed axes for the cross products in launchTowards. NORTH is used when the heading
     * is nearly vertical.
     */
    private static final Vec3 UP = new Vec3(0, 1, 0);
    private static final Vec3 NORTH = new Vec3(0, 0, -1);

    /** Where the trail launches from; {@code null} when there's no wisp flying. Also the run flag. */
    @Nullable
    private static Vec3 start;

    private static Vec3 heading = Vec3.f_82478_;

    private static Vec3 sideways = Vec3.f_82478_;

    private static Vec3 upwards = Vec3.f_82478_;

    private static double length;

    private static int ticksTravelled;

    private WispTrail() {}

    /** Launches a wisp towards the creature at position, replacing any wisp already flying. */
    static void launchTowards(Vec3 creaturePosition) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // The eye position is lowered by EYE_DROP before the direction is measured.
        Vec3 eyes = player.m_146892_().m_82492_(0, EYE_DROP, 0);
        Vec3 toCreature = creaturePosition.m_82546_(eyes);
        // The trail length is capped at the configured maximum and shortened by the launch offset
        // and the stop-short distance. Example: creature 20 blocks away, stop short 2, max 16
        // gives min(16, 16.5) = 16.
        double trailLength = Math.min(TrackingClientConfig.WISP_MAX_LENGTH_BLOCKS.get(),
                toCreature.m_82553_() - START_AHEAD_OF_EYES - TrackingClientConfig.WISP_STOP_SHORT_BLOCKS.get());
        if (trailLength <= 0) {
            // Returning here leaves any wisp already flying untouched.
            return; // too close to the creature already: nothing to fly towards
        }

        // Reaching this line means toCreature is longer than the launch offset plus the stop-short
        // distance.
        heading = toCreature.m_82541_();

        // Any axis not parallel to the heading spans the swirl's plane.
        Vec3 perpendicularSeed = Math.abs(heading.f_82480_) > 0.99 ? NORTH : UP;
        // Sideways and upwards are unit vectors at right angles to the heading and to each other.
        // The swirl circles in their plane.
        sideways = heading.m_82537_(perpendicularSeed).m_82541_();
        upwards = sideways.m_82537_(heading).m_82541_();
        start = eyes.m_82549_(heading.m_82490_(START_AHEAD_OF_EYES));
        length = trailLength;
        // Resetting the count restarts the trail from its start when a wisp replaces another.
        ticksTravelled = 0;
    }

    /** Makes the flying wisp vanish now. */
    static void stop() {
        start = null;
    }

    /** Spawns one particle one step further down the trail. */
    static void tick() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (start == null || level == null) {
            return;
        }
        // Distance grows linearly with ticks. The wisp ends on the first tick past length.
        double travelled = ticksTravelled * TrackingClientConfig.WISP_BLOCKS_PER_TICK.get();
        if (travelled > length) {
            stop();
            return;
        }

        double angle = ticksTravelled * TrackingClientConfig.WISP_SWIRL_RADIANS_PER_TICK.get();
        double radius = TrackingClientConfig.WISP_SWIRL_RADIUS.get();
        Vec3 swirl = sideways.m_82490_(Math.cos(angle) * radius).m_82549_(upwards.m_82490_(Math.sin(angle) * radius));
        Vec3 at = start.m_82549_(heading.m_82490_(travelled)).m_82549_(swirl);

        // One particle per tick, spawned with zero velocity.
        level.m_7106_(TrackingParticles.TRACKING_WISP.get(), at.f_82479_, at.f_82480_, at.f_82481_, 0, 0, 0);
        ticksTravelled++;
    }
}
