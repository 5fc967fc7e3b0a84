/*
 * STAND-IN: the platform server's captcha paths. get draws a captcha and keeps its answer: "word"
 * (coloured boxes, the words are their colours' names, to be tapped in the order asked) or
 * "revolve" (an arrow turned away from upright by a random angle). check undoes the AES of the
 * taps (under the captcha's encryptKey) or reads the angle, and answers a verify token or a
 * failure; each captcha takes one answer.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class CaptchaRoutes {
    public static final int WIDTH = 300;
    public static final int HEIGHT = 150;
    private static final String[] NAMES = {"红", "绿", "蓝", "黄", "紫"};
    private static final Color[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
    private static final int BOX = 40;
    private static final Random random = new Random();
    private static final Map<String, Captcha> captchas = new ConcurrentHashMap<>();
    /** The mode of the captchas get draws from now on: "word" or "revolve". */
    public static volatile String mode = "word";

    /** A captcha's answer: the boxes {x, y, w, h} to tap in order, or the angle that turns it upright. */
    public static class Captcha {
        public final List<int[]> boxes = new ArrayList<>();
        public int angle;
        String key;
    }

    /** The answer of the captcha handed out last. */
    public static volatile Captcha latest;

    public static void register(PlatformServer server) {
        server.route("sdk/v1/captcha/get", request -> fetch());
        server.route("sdk/v1/captcha/check", request -> {
            Captcha captcha = captchas.remove(String.valueOf(request.param("token")));
            return captcha != null && isRight(captcha, request)
                    ? UUID.randomUUID().toString() : PlatformServer.Reply.fail(400, "验证失败");
        });
    }

    private static Map<String, Object> fetch() throws Exception {
        Captcha captcha = new Captcha();
        Map<String, Object> info = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        String token = UUID.randomUUID().toString();
        data.put("mode", mode);
        data.put("token", token);
        data.put("imageInfo", info);
        if ("revolve".equals(mode)) {
            BufferedImage image = new BufferedImage(HEIGHT, HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = paper(image);
            int turn = 30 + random.nextInt(300);
            captcha.angle = 360 - turn;
            g.rotate(Math.toRadians(turn), HEIGHT / 2.0, HEIGHT / 2.0);
            g.setColor(Color.DARK_GRAY);
            g.fillRect(HEIGHT / 2 - 8, 30, 16, HEIGHT / 2 - 30);
            g.setColor(Color.RED);
            g.fillRect(HEIGHT / 2 - 20, 10, 40, 20);
            info.put("image", png(image));
        } else {
            BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = paper(image);
            List<Integer> colours = shuffled();
            List<int[]> boxes = new ArrayList<>();
            for (int column = 0; column < COLORS.length; column++) {
                int[] box = {column * 60 + 10, 10 + random.nextInt(HEIGHT - BOX - 20), BOX, BOX};
                g.setColor(COLORS[colours.get(column)]);
                g.fillRect(box[0], box[1], BOX, BOX);
                boxes.add(box);
            }
            List<String> words = new ArrayList<>();
            for (int column : shuffled().subList(0, 3)) {
                words.add(NAMES[colours.get(column)]);
                captcha.boxes.add(boxes.get(column));
            }
            captcha.key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            data.put("encryptKey", captcha.key);
            data.put("wordImage", png(image));
            info.put("words", words);
        }
        captchas.put(token, captcha);
        latest = captcha;
        return data;
    }

    private static boolean isRight(Captcha captcha, PlatformServer.Request request) {
        try {
            if (captcha.boxes.isEmpty()) {
                int off = Math.abs(Integer.parseInt(request.param("revolve")) - captcha.angle) % 360;
                return Math.min(off, 360 - off) <= 6;
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(captcha.key.getBytes(StandardCharsets.UTF_8), "AES"));
            String taps = new String(cipher.doFinal(Base64.getDecoder().decode(
                    request.param("encodeData"))), StandardCharsets.UTF_8);
            JsonArray points = JsonParser.parseString(taps).getAsJsonArray();
            boolean right = points.size() == captcha.boxes.size();
            for (int i = 0; right && i < points.size(); i++) {
                JsonObject point = points.get(i).getAsJsonObject();
                int[] box = captcha.boxes.get(i);
                int x = point.get("x").getAsInt() - box[0];
                int y = point.get("y").getAsInt() - box[1];
                right = x >= 0 && x <= box[2] && y >= 0 && y <= box[3];
            }
            return right;
        } catch (Exception e) {
            return false;
        }
    }

    private static List<Integer> shuffled() {
        List<Integer> list = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        Collections.shuffle(list, random);
        return list;
    }

    private static Graphics2D paper(BufferedImage image) {
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return g;
    }

    private static String png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
