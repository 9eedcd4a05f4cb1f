/*
 * Holds world-wide bounty board state: a reroll counter plus the offer ids last drawn, stamped
 * with the period and reroll count they were drawn for. of fetches this object from the server's
 * data storage under one name, building it with load when saved data exists and with the empty
 * constructor otherwise. Callers test isCurrent and, when it fails, draw afresh and call record.
 * reroll bumps the counter, which makes isCurrent fail until the next record. reroll and record
 * both call m_77762_ after changing state.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class BountyBoardData extends SavedData {
    private static final String REROLLS = "rerolls";
    private static final String PERIOD = "period";
    private static final String PERIOD_REROLLS = "period_rerolls";
    private static final String OFFERS = "offers";

    private int rerolls;
    /**
     * A fresh board has period -1 and periodRerolls -1 against rerolls 0, so isCurrent is false
     * until the first record.
     */
    private long period = -1;
    // Which reroll count the current offers were drawn for; -1 until the first draw.
    private int periodRerolls = -1;
    private List<ResourceLocation> offers = List.of();

    private BountyBoardData() {}

    private static BountyBoardData load(CompoundTag tag) {
        BountyBoardData data = new BountyBoardData();
        data.rerolls = tag.m_128451_(REROLLS);
        data.period = tag.m_128454_(PERIOD);
        data.periodRerolls = tag.m_128451_(PERIOD_REROLLS);
        // 8 is the NBT id of string tags.
        data.offers = tag.m_128437_(OFFERS, 8).stream()
                .map(Tag::m_7916_)
                .map(ResourceLocation::new)
                .toList();
        return data;
    }

    public static BountyBoardData of(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(BountyBoardData::load, BountyBoardData::new, "beasts_and_bounties_board");
    }

    public int rerolls() {
        return this.rerolls;
    }

    void reroll() {
        this.rerolls++;
        m_77762_();
    }

    /**
     * Both stamps must match: offers recorded in period 5 at rerolls 2 stop being current after
     * one reroll (rerolls 3) or once the period reaches 6.
     */
    boolean isCurrent(long currentPeriod) {
        return this.period == currentPeriod && this.periodRerolls == this.rerolls;
    }

    List<ResourceLocation> offers() {
        return this.offers;
    }

    /**
     * The stamp takes the reroll count at the moment of recording, so a reroll must happen before
     * record for the new offers to count as current afterwards.
     */
    void record(long currentPeriod, List<ResourceLocation> newOffers) {
        this.period = currentPeriod;
        this.periodRerolls = this.rerolls;
        this.offers = List.copyOf(newOffers);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_(REROLLS, this.rerolls);
        tag.m_128356_(PERIOD, this.period);
        tag.m_128405_(PERIOD_REROLLS, this.periodRerolls);
        ListTag list = new ListTag();
        this.offers.forEach(id -> list.add(StringTag.m_129297_(id.toString())));
        tag.m_128365_(OFFERS, list);
        return tag;
    }
}
