// Stand-in for the app's backend (stubs/server): the pictures and sounds it generates (captcha, placeholder
// PNG/WAV, test-centre map) and the speech-scoring stand-in, which measures an uploaded WAV file.
package standin.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

final class Media {
    static final int RATE = 16000;

    private Media() {
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Color colour(String name) {
        return Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
    }

    /** A small solid PNG whose colour follows its name. */
    static byte[] solidPng(String name) {
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour(name));
        g.fillRect(0, 0, 160, 100);
        g.dispose();
        return png(img);
    }

    /** The picture of a captcha code, with a few noise lines. */
    static byte[] captcha(String code, Random rnd) {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(238, 242, 250));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(120), rnd.nextInt(44), rnd.nextInt(120), rnd.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), 80 + rnd.nextInt(120)));
            g.drawString(code.substring(i, i + 1), 10 + i * 26, 32 + rnd.nextInt(6) - 3);
        }
        g.dispose();
        return png(img);
    }

    /** The test-centre map: one marked, labelled dot per centre ("id name"). */
    static byte[] map(List<String> centres) {
        BufferedImage img = new BufferedImage(800, 120 + 40 * centres.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(226, 238, 246));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(200, 214, 226));
        g.setStroke(new BasicStroke(1));
        for (int x = 0; x < img.getWidth(); x += 40) {
            g.drawLine(x, 0, x, img.getHeight());
        }
        for (int y = 0; y < img.getHeight(); y += 40) {
            g.drawLine(0, y, img.getWidth(), y);
        }
        g.setColor(new Color(40, 60, 90));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString("PTE-A test centres", 30, 60);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
        for (int i = 0; i < centres.size(); i++) {
            int y = 110 + 40 * i;
            g.setColor(new Color(220, 60, 60));
            g.fillOval(36, y - 14, 16, 16);
            g.setColor(new Color(40, 60, 90));
            StringBuilder label = new StringBuilder();   // without the characters the font cannot show
            for (char c : centres.get(i).toCharArray()) {
                label.append(g.getFont().canDisplay(c) ? c : ' ');
            }
            g.drawString(label.toString().trim(), 64, y);
        }
        g.dispose();
        return png(img);
    }

    /** A 16 kHz 16-bit mono WAV of a tone in syllable-like bursts; its pitch follows its name. */
    static byte[] tone(String name, double seconds) {
        int n = (int) (seconds * RATE);
        double freq = 220 + (name.hashCode() & 0x1ff);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
        for (int i = 0; i < n; i++) {
            boolean voiced = i % (RATE * 35 / 100) < RATE / 4;   // 250 ms on, 100 ms off
            double v = voiced ? 0.5 * Math.sin(2 * Math.PI * freq * i / RATE) : 0;
            b.putShort((short) (v * 32767));
        }
        return b.array();
    }

    /** Mono samples in [-1, 1] of a PCM WAV file (8 or 16 bit), or an error message as an exception. */
    static double[] samples(byte[] f, int[] rateOut) {
        ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
        if (f.length < 12 || !"RIFF".equals(new String(f, 0, 4, StandardCharsets.US_ASCII))
                || !"WAVE".equals(new String(f, 8, 4, StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("录音不是WAV格式，无法评测~");
        }
        int channels = 0, bits = 0, rate = 0, p = 12;
        while (p + 8 <= f.length) {
            String id = new String(f, p, 4, StandardCharsets.US_ASCII);
            int len = b.getInt(p + 4);
            if (id.equals("fmt ")) {
                channels = b.getShort(p + 10);
                rate = b.getInt(p + 12);
                bits = b.getShort(p + 22);
            } else if (id.equals("data")) {
                if (channels < 1 || (bits != 8 && bits != 16)) {
                    break;
                }
                int size = bits / 8 * channels, end = len <= 0 || p + 8 + len > f.length ? f.length : p + 8 + len;
                double[] s = new double[(end - p - 8) / size];
                for (int i = 0; i < s.length; i++) {
                    double sum = 0;
                    for (int c = 0; c < channels; c++) {
                        int at = p + 8 + i * size + c * bits / 8;
                        sum += bits == 16 ? b.getShort(at) / 32768.0 : ((f[at] & 0xff) - 128) / 128.0;
                    }
                    s[i] = sum / channels;
                }
                rateOut[0] = rate;
                return s;
            }
            p += 8 + Math.max(0, len) + (len & 1);
        }
        throw new IllegalArgumentException("录音不是8/16位PCM的WAV文件，无法评测~");
    }

    private static String sc(double unit) {
        return String.valueOf(Math.round(90 * Math.max(0, Math.min(1, unit))));
    }

    /**
     * The speech-scoring stand-in: figures in the shape of the app's ChivoxResult, computed from the
     * recording alone (its length, loudness, pauses and clipping in 20 ms frames) against the word count
     * of the expected text. It is no speech recogniser and says so in "res".
     */
    static Map<String, Object> score(byte[] wav, String text) {
        long t0 = System.currentTimeMillis();
        int[] rate = new int[1];
        double[] s = samples(wav, rate);
        int fl = Math.max(1, rate[0] / 50), n = s.length / fl, clipped = 0;
        double[] rms = new double[n];
        double peak = 0;
        for (int i = 0; i < n; i++) {
            double sum = 0;
            for (int j = i * fl; j < (i + 1) * fl; j++) {
                sum += s[j] * s[j];
                if (Math.abs(s[j]) > 0.99) {
                    clipped++;
                }
            }
            rms[i] = Math.sqrt(sum / fl);
            peak = Math.max(peak, rms[i]);
        }
        double thr = Math.max(0.01, peak * 0.1), loud = 0, quiet = 0, sq = 0;
        int voiced = 0, first = -1, last = -1, pause = 0, run = 0;
        for (int i = 0; i < n; i++) {
            if (rms[i] > thr) {
                voiced++;
                loud += rms[i];
                sq += rms[i] * rms[i];
                if (first < 0) {
                    first = i;
                } else if (run >= 25) {
                    pause += run;       // silences of 0.5 s or more inside the speech
                }
                last = i;
                run = 0;
            } else {
                quiet += rms[i];
                run++;
            }
        }
        String[] words = text == null || text.trim().isEmpty() ? new String[0] : text.trim().split("[^A-Za-z0-9']+");
        double speech = voiced * 0.02, mean = voiced == 0 ? 0 : loud / voiced;
        double cv = voiced == 0 ? 1 : Math.sqrt(Math.max(0, sq / voiced - mean * mean)) / mean;
        double db = mean == 0 ? -100 : 20 * Math.log10(mean);
        double integrity = voiced == 0 ? 0 : Math.min(1, speech / Math.max(1, words.length * 0.35));
        double fluency = voiced == 0 ? 0 : 1 - Math.min(1, pause / (double) Math.max(1, last - first + 1) * 2);
        double pron = voiced == 0 ? 0 : (db + 45) / 35;
        double rhythm = voiced == 0 ? 0 : 1 - Math.min(1, cv);
        double overall = (integrity + fluency + pron + rhythm) / 4;
        List<Map<String, Object>> ws = new ArrayList<>();
        int at = 0, span = last - first + 1;
        for (int w = 0; w < words.length && voiced > 0; w++) {
            int a = first + span * w / words.length, z = first + span * (w + 1) / words.length, on = 0;
            for (int i = a; i < z; i++) {
                on += rms[i] > thr ? 1 : 0;
            }
            int begin = text.indexOf(words[w], at);
            at = begin + words[w].length();
            ws.add(StandInServer.m("beginindex", begin, "end", z * 20, "endindex", at - 1,
                    "score", sc(z > a ? on / (double) (z - a) : 0), "start", a * 20, "text", words[w]));
        }
        List<Object> details = new ArrayList<>();
        if (!ws.isEmpty()) {
            details.add(StandInServer.m("beginindex", 0, "end", (last + 1) * 20, "endindex", text.length() - 1,
                    "score", Double.valueOf(sc(overall)), "start", first * 20, "text", text.trim(), "words", ws));
        }
        double snr = quiet == 0 || n == voiced ? 60 : Math.min(60, 20 * Math.log10(Math.max(mean, 1e-9) / (quiet / (n - voiced))));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("delaytime", "0");
        r.put("details", details);
        r.put("fluency", sc(fluency));
        r.put("info", StandInServer.m("clip", s.length == 0 ? 0.0 : clipped / (double) s.length, "snr", Math.round(snr * 10) / 10.0,
                "speechdur", voiced * 20, "tipId", voiced == 0 ? 1 : 0, "volume", (int) Math.max(0, Math.min(100, db + 100))));
        r.put("integrity", sc(integrity));
        r.put("oov_words", new ArrayList<Object>());
        r.put("overall", sc(overall));
        r.put("precision", sc((pron + integrity) / 2));
        r.put("pretime", "0");
        r.put("pron", sc(pron));
        r.put("rank", overall >= 79 / 90.0 ? "A" : overall >= 65 / 90.0 ? "B" : overall >= 50 / 90.0 ? "C" : "D");
        r.put("realtime", String.valueOf(System.currentTimeMillis() - t0));
        r.put("res", "stand-in scoring: measured from the recording's length, loudness and pauses; no speech recognition");
        r.put("rhythm", sc(rhythm));
        r.put("systime", String.valueOf(System.currentTimeMillis() - t0));
        r.put("version", "standin-1");
        r.put("wavetime", String.valueOf(Math.round(s.length * 1000.0 / rate[0])));
        return r;
    }
}
