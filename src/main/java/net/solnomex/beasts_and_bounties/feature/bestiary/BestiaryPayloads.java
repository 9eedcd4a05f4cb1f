/*
 * Defines the three messages the server sends the client about the bestiary and registers each
 * with its encoder, decoder and client handler. The entry catalogue travels as UTF-8 JSON, split
 * by chunked into pieces of bounded size; progress travels as raw buffer fields, either as the
 * whole map or as one changed entry. Each decode reads fields in exactly the order its encode
 * wrote them.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.ClientBestiary;

/** Bestiary-domain messages sent to the client. */
public final class BestiaryPayloads {

    private BestiaryPayloads() {
    }

    static void register() {
        // Each handler only forwards the decoded record's fields to ClientBestiary.
        Network.toClient(Entries.class, Entries::encode, Entries::decode,
                payload -> ClientBestiary.receiveEntries(payload.entries(), payload.first()));

        Network.toClient(AllProgress.class, AllProgress::encode, AllProgress::decode,
                payload -> ClientBestiary.setProgress(payload.progress()));

        Network.toClient(ProgressUpdate.class, ProgressUpdate::encode, ProgressUpdate::decode,
                payload -> ClientBestiary.updateProgress(payload.entityId(), payload.progress()));
    }

    /**
     * A chunk of the entry catalogue, sent as JSON. {@code first} marks the
     * first chunk of a sync.
     */
    public record Entries(Map<ResourceLocation, BestiaryEntry> entries, boolean first) {

        private static final Codec<Map<ResourceLocation, BestiaryEntry>> CODEC =
                           Codec.unboundedMap(ResourceLocation.f_135803_, BestiaryEntry.CODEC);
        /** Upper bound on a chunk's JSON size, in characters; a single larger entry still gets its own chunk. */
        private static final int MAX_CHUNK_JSON_CHARS = 200_000;

        /**
         * Fills chunks in the map's iteration order, sizing each entry by the length of its
         * value's JSON, or zero if the value fails to encode. Values of 120,000, 90,000 and
         * 250,000 characters give three chunks: 210,000 passes the bound and closes the first,
         * 340,000 closes the second, and the large entry sits alone in the last. Only the first
         * chunk is marked first, and an empty map still yields one empty chunk marked first.
         */
        public static List<Entries> chunked(Map<ResourceLocation, BestiaryEntry> all) {
            List<Entries> chunks = new ArrayList<>();
            Map<ResourceLocation, BestiaryEntry> chunk = new HashMap<>();
            int chunkChars = 0;

            for (Map.Entry<ResourceLocation, BestiaryEntry> entry : all.entrySet()) {
                int entryChars = BestiaryEntry.CODEC.encodeStart(JsonOps.INSTANCE, entry.getValue())
                        .result()
                        .map(json -> json.toString().length())
                        .orElse(0);
                // The isEmpty check keeps an oversized entry from closing an empty chunk ahead of
                // itself.
                if (!chunk.isEmpty() && chunkChars + entryChars > MAX_CHUNK_JSON_CHARS) {
                    // The map is copied because chunk is cleared and reused below.
                    chunks.add(new Entries(Map.copyOf(chunk), chunks.isEmpty()));
                    chunk.clear();
                    chunkChars = 0;
                }
                chunk.put(entry.getKey(), entry.getValue());
                chunkChars += entryChars;
            }
            chunks.add(new Entries(Map.copyOf(chunk), chunks.isEmpty()));
            return chunks;
        }

        void encode(FriendlyByteBuf buf) {
            // An entry that fails to encode throws here instead of sending partial data.
            String json = CODEC.encodeStart(JsonOps.INSTANCE, entries)
                               .getOrThrow(false, error -> {})
                               .toString();
            buf.m_130087_(json.getBytes(StandardCharsets.UTF_8));
            buf.writeBoolean(first);
        }

        static Entries decode(FriendlyByteBuf buf) {
            String json = new String(buf.m_130052_(), StandardCharsets.UTF_8);
            Map<ResourceLocation, BestiaryEntry> entries = CODEC
                    .parse(JsonOps.INSTANCE, JsonParser.parseString(json))
                    .getOrThrow(false, error -> {});
            // The flag is read after the JSON, matching the order in encode.
            return new Entries(entries, buf.readBoolean());
        }

    }

    /** A player's whole bestiary progress at once. */
    public record AllProgress(Map<ResourceLocation, Progress> progress) {

        void encode(FriendlyByteBuf buf) {
            // Keys and values use the same writers that ProgressUpdate uses for its id and
            // progress, so both messages share one progress format.
            buf.m_236831_(progress, FriendlyByteBuf::m_130085_, (sink, value) -> value.write(sink));
        }

        static AllProgress decode(FriendlyByteBuf buf) {
            return new AllProgress(buf.m_236847_(FriendlyByteBuf::m_130281_, Progress::read));
        }

    }

    /** One entry's progress changed. */
    public record ProgressUpdate(ResourceLocation entityId, Progress progress) {

        void encode(FriendlyByteBuf buf) {
            buf.m_130085_(entityId);
            progress.write(buf);
        }

        static ProgressUpdate decode(FriendlyByteBuf buf) {
            // Arguments evaluate left to right, so the id is read before the progress, in the
            // order encode wrote them.
            return new ProgressUpdate(buf.m_130281_(), Progress.read(buf));
        }

    }

}
