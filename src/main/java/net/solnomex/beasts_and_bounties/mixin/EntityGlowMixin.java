package net.solnomex.beasts_and_bounties.mixin;

import net.minecraft.world.entity.Entity;
import net.solnomex.beasts_and_bounties.feature.tracking.client.ClientTracking;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The hunt glow: a client-side entity the hunt names is drawn glowing, outlined in
 * {@link ClientTracking#GLOW_COLOR}. Targets are the runtime (SRG) names, so no remapping.
 */
@Mixin(Entity.class)
public abstract class EntityGlowMixin {
    /** isCurrentlyGlowing */
    @Inject(method = "m_142038_", at = @At("HEAD"), cancellable = true, remap = false)
    private void beasts_and_bounties$huntGlow(final CallbackInfoReturnable<Boolean> cir) {
        if (isHuntTarget()) {
            cir.setReturnValue(true);
        }
    }

    /** getTeamColor: the outline colour of a glowing entity. */
    @Inject(method = "m_19876_", at = @At("HEAD"), cancellable = true, remap = false)
    private void beasts_and_bounties$huntGlowColor(final CallbackInfoReturnable<Integer> cir) {
        if (isHuntTarget()) {
            cir.setReturnValue(ClientTracking.GLOW_COLOR);
        }
    }

    // The integrated server shares the Entity class; only client-side entities take the glow.
    private boolean isHuntTarget() {
        final Entity self = (Entity) (Object) this;
        return self.m_9236_().m_5776_() && ClientTracking.isGlowing(self);
    }
}
