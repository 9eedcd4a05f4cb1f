/*
 * Checks who the combat tracker credits for a creature: direct hits, hits by a wolf or an arrow
 * linked to a player, sourceless damage shortly after a player's hit, effects put on the creature
 * and effects put on a player who is fighting it. Each test hurts or affects fresh zombies through
 * TestHost and posted Forge events and moves the game clock with at. It then reads
 * CombatTracking.participants(entity, window), where the window is in ticks counted back from the
 * current game time. Kill credit is checked through BestiaryProgress after TestHost.kill, and
 * booked damage through the log kept in the creature's persistent data.
 */
package net.solnomex.beasts_and_bounties.feature.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.serialization.JsonOps;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.NbtOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryProgress;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatTrackingTest {
    private MinecraftServer server;
    /**
     * Four players logged in before each test; each test gives a, b, c and d its own roles as
     * hitter, supporter or bystander.
     */
    private ServerPlayer a, b, c, d;

    @BeforeEach
    void start() {
        server = TestHost.start();
        a = server.login("ctA");
        b = server.login("ctB");
        c = server.login("ctC");
        d = server.login("ctD");
    }

    private Mob zombie() {
        return TestHost.spawn(server, EntityType.ZOMBIE, 0, 64, 0);
    }

    /**
     * Sets the game time that every credit window and the sourceless-damage window are measured
     * against; each event is stamped with the time that is current when it is posted.
     */
    private void at(long tick) {
        server.m_129783_().setGameTime(tick);
    }

    /**
     * Posts the Forge event for an effect landing, so the tracker compares old (null for a first
     * application) against added and credits source.
     */
    private static void effect(LivingEntity target, MobEffectInstance old, MobEffectInstance added, Entity source) {
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(target, old, added, source));
    }

    private static MobEffectInstance fx(MobEffect effect, int duration, int amplifier) {
        return new MobEffectInstance(effect, duration, amplifier);
    }

    /**
     * Player ids as a set, the form participants returns, so assertions ignore order.
     */
    private static Set<UUID> ids(ServerPlayer... players) {
        return Set.copyOf(Stream.of(players).map(Entity::m_20148_).toList());
    }

    @Test
    void everyKindOfParticipationEarnsTheKill() {
        // A fifth player who never touches the zombie and is credited only for giving a an effect
        // while a fights it.
        ServerPlayer e = server.login("ctE");
        Mob zombie = zombie();
        TestHost.hurt(zombie, new DamageSource("player", a), 2);
        TestHost.hurt(zombie, new DamageSource("onFire", null), 1); // burning after a's hit
        var wolf = TestHost.spawn(server, EntityType.WOLF, 1, 64, 0);
        // The wolf is given b's id, and its hit below is credited to b.
        wolf.m_21816_(b.m_20148_());
        TestHost.hurt(zombie, new DamageSource("mob", wolf), 2);
        var arrow = TestHost.spawn(server, EntityType.ARROW, 1, 64, 0);
        // The arrow's hit is credited to c, the player set on it, not to the arrow entity.
        arrow.m_5602_(c);
        TestHost.hurt(zombie, new DamageSource("arrow", arrow, c), 2);
        // A second arrow entity used only as an effect source; the effect is credited to d, who
        // was set on it.
        var cloud = TestHost.spawn(server, EntityType.ARROW, 1, 64, 0);
        cloud.m_5602_(d);
        effect(zombie, null, fx(MobEffects.f_19614_, 100, 0), cloud);
        effect(a, null, fx(MobEffects.f_19596_, 200, 0), e);
        // The clock never moves in this test, so a 1200-tick window covers every event.
        assertEquals(ids(a, b, c, d, e), CombatTracking.participants(zombie, 1200));

        // The single kill by a is booked for every participant, not only the killer.
        TestHost.kill(a, zombie);
        for (ServerPlayer p : new ServerPlayer[] {a, b, c, d, e}) {
            assertEquals(1, BestiaryProgress.of(p, EntityType.ZOMBIE).kills(), p.m_6302_());
        }

        Mob healed = zombie();
        TestHost.hurt(healed, new DamageSource("player", a), 5);
        // Health 15 plus 10 reaches full, which ends the engagement and drops a's credit; only b,
        // the killer, is booked, so a stays at 1 and b reaches 2.
        MinecraftForge.EVENT_BUS.post(new LivingHealEvent(healed, 10));
        TestHost.kill(b, healed);
        assertEquals(1, BestiaryProgress.of(a, EntityType.ZOMBIE).kills());
        assertEquals(2, BestiaryProgress.of(b, EntityType.ZOMBIE).kills());
    }

    @Test
    void killCreditWindowAndSupportCredit() {
        Mob zombie = zombie();
        at(1000);
        effect(a, null, fx(MobEffects.f_19596_, 200, 0), b); // older than the cutoff below
        effect(d, null, fx(MobEffects.f_19596_, 200, 0), c); // d never fights: c is reached through no one
        at(1001);
        TestHost.hurt(zombie, new DamageSource("player", a), 2);
        effect(a, fx(MobEffects.f_19596_, 200, 0), fx(MobEffects.f_19596_, 200, 0), b); // no improvement: no refresh
        effect(a, null, fx(MobEffects.f_19605_, 100, 0), c);
        at(2201);
        // The cutoff is 2201 - 1200 = 1001, so a's hit and c's effect at 1001 are kept. b's effect
        // falls out because the equal re-application left it stamped at 1000, and d is never
        // linked to the fight.
        assertEquals(ids(a, c), CombatTracking.participants(zombie, 1200));
        at(2202);
        // One tick later the cutoff is 1002 and nothing remains, which shows that an event exactly
        // window ticks old still counts.
        assertEquals(Set.of(), CombatTracking.participants(zombie, 1200));

        // Only an effect that improves on the one held refreshes the credit.
        Mob target = zombie();
        at(3000);
        effect(target, null, fx(MobEffects.f_19614_, 100, 1), a);
        effect(target, null, fx(MobEffects.f_19614_, -1, 0), b);
        effect(target, null, fx(MobEffects.f_19614_, 100, 0), c);
        effect(target, null, fx(MobEffects.f_19614_, 100, 0), d);
        at(3100);
        effect(target, fx(MobEffects.f_19614_, 100, 1), fx(MobEffects.f_19614_, 500, 0), a); // weaker, longer
        effect(target, fx(MobEffects.f_19614_, -1, 0), fx(MobEffects.f_19614_, 900, 0), b); // nothing beats infinite
        effect(target, fx(MobEffects.f_19614_, 100, 0), fx(MobEffects.f_19614_, 40, 1), c); // stronger, shorter
        effect(target, fx(MobEffects.f_19614_, 100, 0), fx(MobEffects.f_19614_, -1, 0), d); // newly infinite
        // Window 0 keeps only events at 3100, so only the refreshed credits of c and d remain; a
        // and b are still stamped 3000.
        assertEquals(ids(c, d), CombatTracking.participants(target, 0));

        // Beneficial on a creature, harmful on a player, self-applied and fake players credit no one.
        Mob other = zombie();
        // Both the fake player's effect and its hit are ignored.
        FakePlayer fake = new FakePlayer(server.m_129783_(), UUID.randomUUID(), "fake");
        effect(other, null, fx(MobEffects.f_19596_, 100, 0), a);
        effect(other, null, fx(MobEffects.f_19614_, 100, 0), fake);
        TestHost.hurt(other, new DamageSource("player", fake), 2);
        effect(b, null, fx(MobEffects.f_19614_, 100, 0), a);
        effect(b, null, fx(MobEffects.f_19596_, 100, 0), b);
        TestHost.hurt(other, new DamageSource("player", b), 2);
        // With the clock unmoved, window 0 would include every event here, so b alone shows that
        // none of the others was credited.
        assertEquals(ids(b), CombatTracking.participants(other, 0));
    }

    @Test
    void sourcelessDamageGoesToTheLastHitterForFiveSeconds() {
        Mob credited = zombie(), late = zombie(), mobbed = zombie();
        at(1000);
        // Each zombie takes a's hit at tick 1000, which opens a's 100-tick window for sourceless
        // damage.
        TestHost.hurt(credited, new DamageSource("player", a), 1);
        TestHost.hurt(late, new DamageSource("player", a), 1);
        TestHost.hurt(mobbed, new DamageSource("player", a), 1);
        at(1100);
        // Exactly 100 ticks after a's hit, so still inside the window: this burn is credited to a
        // at 1100.
        TestHost.hurt(credited, new DamageSource("onFire", null), 1);
        // A hit with a mob as its source is not sourceless, so it passes nothing to a.
        TestHost.hurt(mobbed, new DamageSource("mob", zombie()), 1);
        at(1101);
        // 101 ticks after a's hit, one tick too late.
        TestHost.hurt(late, new DamageSource("onFire", null), 1);
        at(1150);
        TestHost.hurt(credited, new DamageSource("onFire", null), 1); // a burn chain doesn't stretch the window
        // Window 50 at 1150 reaches back to 1100 and finds the credited burn. Window 49 reaches
        // only to 1101, which shows the burn at 1150 was not credited.
        assertEquals(ids(a), CombatTracking.participants(credited, 50));
        assertEquals(Set.of(), CombatTracking.participants(credited, 49));
        // Cutoff 1050 excludes a's own hit at 1000, so the empty set means the late burn credited
        // no one; cutoff 1001 does the same for the mob hit.
        assertEquals(Set.of(), CombatTracking.participants(late, 100));
        assertEquals(Set.of(), CombatTracking.participants(mobbed, 149));
    }

    @Test
    void bookedDamageIsClampedAndBadAmountsIgnored() {
        Mob zombie = zombie();
        // After m_7911_(4), a hit of 100 books 24: booked damage is capped at what the creature
        // could lose.
        zombie.m_7911_(4);
        TestHost.hurt(zombie, new DamageSource("player", a), 100);
        assertEquals(24F, bookedDamage(zombie));
        Mob other = zombie();
        TestHost.hurt(other, new DamageSource("player", b), 0);
        TestHost.hurt(other, new DamageSource("player", c), -3);
        TestHost.hurt(other, new DamageSource("player", a), Float.NaN);
        // Zero, negative and NaN amounts neither book damage nor make their dealers participants.
        assertEquals(Set.of(), CombatTracking.participants(other, 0));
        other = zombie();
        TestHost.hurt(other, new DamageSource("player", d), Float.POSITIVE_INFINITY);
        // An infinite hit books the creature's 20 health and still credits d.
        assertEquals(20F, bookedDamage(other));
        assertEquals(ids(d), CombatTracking.participants(other, 0));
        TestHost.hurt(other, new DamageSource("player", a), 5); // dead: nothing left to take
        MinecraftForge.EVENT_BUS.post(new LivingHealEvent(other, 20)); // a dead creature's log stays
        // a's hit on the dead creature added no credit.
        assertEquals(ids(d), CombatTracking.participants(other, 0));
    }

    @Test
    void engagementEndsAtFullHealth() {
        Mob zombie = zombie();
        TestHost.hurt(zombie, new DamageSource("player", a), 5);
        // 15 health plus 4 is 19, short of full, so the engagement and a's credit stay; the NaN
        // heal is ignored.
        MinecraftForge.EVENT_BUS.post(new LivingHealEvent(zombie, 4));
        MinecraftForge.EVENT_BUS.post(new LivingHealEvent(zombie, Float.NaN));
        assertEquals(ids(a), CombatTracking.participants(zombie, 0));
        zombie.m_21153_(20); // healed without a heal event: the next hit opens a fresh engagement
        TestHost.hurt(zombie, new DamageSource("player", b), 20);
        // a is gone although no heal event was posted, so the reset is caught from the creature's
        // health at the next hit.
        assertEquals(ids(b), CombatTracking.participants(zombie, 0));
    }

    @Test
    void harmfulEffectOnAFullHealthCreatureKeepsItsCredit() {
        Mob weakened = zombie();
        effect(weakened, null, fx(MobEffects.f_19613_, 100, 0), b);
        TestHost.hurt(weakened, new DamageSource("player", a), 2);
        // An effect applied at full health, before any damage, still counts once the fight starts.
        assertEquals(ids(a, b), CombatTracking.participants(weakened, 0));

        Mob poisoned = zombie();
        effect(poisoned, null, fx(MobEffects.f_19614_, 100, 0), a);
        // The sourceless hit has no earlier hitter to credit; a is present through the effect
        // alone.
        TestHost.hurt(poisoned, new DamageSource("magic", null), 1);
        assertEquals(ids(a), CombatTracking.participants(poisoned, 0));

        Mob killed = zombie();
        effect(killed, null, fx(MobEffects.f_19613_, 100, 0), a);
        TestHost.kill(b, killed);
        // Effect credit alone earns a the kill made by b.
        assertEquals(1, BestiaryProgress.of(a, EntityType.ZOMBIE).kills());

        // An effect on a creature healed to full without a heal event opens the fresh engagement.
        Mob healed = zombie();
        TestHost.hurt(healed, new DamageSource("player", b), 5);
        healed.m_21153_(20);
        effect(healed, null, fx(MobEffects.f_19613_, 100, 0), a);
        TestHost.hurt(healed, new DamageSource("player", c), 2);
        // b's earlier hit is dropped once the creature is back at full health, and a's effect,
        // applied after that reset, joins the new engagement.
        assertEquals(ids(a, c), CombatTracking.participants(healed, 0));
    }

    /**
     * Reads the combat log stored in the creature's persistent data under the mod's key,
     * converting the tag to JSON to get total_damage_taken.
     */
    private static float bookedDamage(LivingEntity entity) {
        var tag = entity.getPersistentData().m_128469_("beasts_and_bounties:combat_log");
        return NbtOps.f_128958_.convertTo(JsonOps.INSTANCE, tag).getAsJsonObject().get("total_damage_taken").getAsFloat();
    }
}
