/*
 * Maps the integer compression codes from configuration to Pulsar compression types for building
 * producers.
 */
package io.gitee.mrxangel.enums;

import org.apache.pulsar.client.api.CompressionType;

public enum CompressionTypeEnum {

    CompressionTypeNone(0, CompressionType.NONE),
    CompressionTypeLZ4(1, CompressionType.LZ4),
    CompressionTypeZLIB(2, CompressionType.ZLIB),
    CompressionTypeZSTD(3, CompressionType.ZSTD),
    CompressionTypeSNAPPY(4, CompressionType.SNAPPY);
    Integer type;
    CompressionType compressionType;

    CompressionTypeEnum(Integer type, CompressionType compressionType) {
        this.type = type;
        this.compressionType = compressionType;
    }

    /**
     * Returns the compression type whose code matches, for example 3 gives ZSTD, or null when no
     * constant matches.
     */
    public static CompressionType of(Integer type){
        for (CompressionTypeEnum value : values()) {
            if (type == value.type) {
                return value.compressionType;
            }
        }
        return null;
    }
}
