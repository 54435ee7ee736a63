/*
 * Supplies DRM initialization data looked up by scheme UUID. Mapped answers each UUID from a map
 * filled through put, while Universal returns one payload for any UUID. SchemeInitData pairs a
 * MIME type with raw bytes, and its content-based equals and hashCode let both containers compare
 * their stored payloads by value.
 */
package com.google.android.exoplayer1.drm;

import com.google.android.exoplayer1.util.Assertions;
import com.google.android.exoplayer1.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public interface DrmInitData {
    SchemeInitData get(UUID schemeUuid);

    final class Mapped implements DrmInitData {
        /**
         * A later put for the same UUID replaces the earlier entry, and get returns null for a
         * UUID that was never put.
         */
        private final Map<UUID, SchemeInitData> schemeData = new HashMap<>();

        public SchemeInitData get(UUID schemeUuid) {
            return this.schemeData.get(schemeUuid);
        }

        public void put(UUID schemeUuid, SchemeInitData data) {
            this.schemeData.put(schemeUuid, data);
        }

        public boolean equals(Object obj) {
            boolean isEqual = false;
            if (obj != null && getClass() == obj.getClass()) {
                Mapped other = (Mapped) obj;
                // A size mismatch ends the comparison before any entry is looked at.
                if (this.schemeData.size() != other.schemeData.size()) {
                    return false;
                }
                for (UUID uuid : this.schemeData.keySet()) {
                    if (!Util.areEqual(this.schemeData.get(uuid), other.schemeData.get(uuid))) {
                        // isEqual is still false here, so the first differing entry makes the
                        // result false.
                        return isEqual;
                    }
                }
                isEqual = true;
            }
            return isEqual;
        }

        public int hashCode() {
            return this.schemeData.hashCode();
        }
    }

    final class Universal implements DrmInitData {
        private SchemeInitData data;

        public Universal(SchemeInitData data) {
            this.data = data;
        }

        /**
         * The argument is ignored: the same payload comes back for every scheme UUID.
         */
        public SchemeInitData get(UUID uuid) {
            return this.data;
        }

        public boolean equals(Object obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return Util.areEqual(this.data, ((Universal) obj).data);
        }

        public int hashCode() {
            return this.data.hashCode();
        }
    }

    final class SchemeInitData {
        public final byte[] data;
        public final String mimeType;

        public SchemeInitData(String mimeType, byte[] data) {
            this.mimeType = Assertions.checkNotNull(mimeType);
            this.data = Assertions.checkNotNull(data);
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof SchemeInitData)) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            SchemeInitData other = (SchemeInitData) obj;
            // Bytes are compared by content rather than by array identity, so two instances built
            // from separate arrays holding the same bytes are equal.
            if (this.mimeType.equals(other.mimeType) && Arrays.equals(this.data, other.data)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            // Mixes the MIME type's hash with the array's content hash, so instances that equals
            // accepts always hash alike; equal strings and equal byte sequences give the same
            // value.
            return this.mimeType.hashCode() + (Arrays.hashCode(this.data) * 31);
        }
    }
}
