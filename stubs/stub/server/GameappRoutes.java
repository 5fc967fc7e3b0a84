/*
 * STAND-IN (part of the platform server): images for the game to load, drawn from the request:
 * game/image?w=..&h=..&rgb=rrggbb answers a PNG of one colour.
 */
package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class GameappRoutes {
    static void register(PlatformServer server) {
        server.route("game/image", request -> {
            BufferedImage image = new BufferedImage(Integer.parseInt(request.query.get("w")),
                    Integer.parseInt(request.query.get("h")), BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(request.query.get("rgb"), 16);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new PlatformServer.Reply(200, out.toByteArray(), "image/png");
        });
    }
}
