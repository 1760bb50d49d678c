/*
 * Helpers for 16-bit PCM: one combines two bytes into a signed sample in either byte order, and
 * one mixes several tracks into one by summing volume-scaled samples. The mixed sum is clamped to
 * the 16-bit range and written back in the byte order that Variable.isBigEnding selects.
 */
package com.renledex.quting.manager.tts.pcm.mp3Topcm;

/**
 * 16 位 PCM 采样的读取与多音轨按音量混合
 */
public class CommonFunction {

    //两个字节组成一个有符号 16 位采样
    public static short GetShort(byte firstByte, byte secondByte, boolean isBigEnding) {
        // The low byte is masked with 0xff so its sign does not spread into the high bits;
        // big-endian 0x01,0x02 gives 258, and 0xFF,0xFF gives -1.
        return isBigEnding ? (short) ((firstByte << 8) | (secondByte & 0xff))
                : (short) ((secondByte << 8) | (firstByte & 0xff));
    }

    /**
     * 将多路 PCM 数据按各自音量叠加成一路，超出 16 位范围的截断；较短的音轨不足部分按静音处理
     */
    public static byte[] mixRawAudioBytes(byte[][] bMulRoadAudioes, float[] volumes) {
        // The output length is the longest track rounded down to even bytes, so a trailing odd
        // byte is dropped.
        int length = 0;
        for (byte[] road : bMulRoadAudioes) {
            length = Math.max(length, road.length / 2 * 2);
        }
        byte[] out = new byte[length];
        for (int i = 0; i < length; i += 2) {
            float sum = 0;
            for (int r = 0; r < bMulRoadAudioes.length; r++) {
                byte[] road = bMulRoadAudioes[r];
                // A shorter track contributes nothing past its end, which acts as silence; volumes
                // needs an entry for each track.
                if (i + 1 < road.length) {
                    sum += GetShort(road[i], road[i + 1], Variable.isBigEnding) * volumes[r];
                }
            }
            // Clamps the mix, so 30000 + 10000 becomes 32767 instead of wrapping to a negative
            // value.
            int s = (int) Math.max(-32768, Math.min(32767, sum));
            // The low byte and the high byte go to the positions that match the configured byte
            // order, mirroring GetShort.
            out[Variable.isBigEnding ? i + 1 : i] = (byte) s;
            out[Variable.isBigEnding ? i : i + 1] = (byte) (s >> 8);
        }
        return out;
    }
}
