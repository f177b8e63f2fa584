// Stand-in for the game's VertexConsumerProvider (class_4597): records and counts the vertices given to each layer.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Counts vertices per layer name instead of drawing them. */
    final class Recorder implements class_4597 {
        public final Map<String, Integer> vertices = new HashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588() {
                @Override
                public class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
                    // Only calls to method_56824 are counted, and the other three calls return the
                    // consumer unchanged.
                    vertices.merge(layer.name(), 1, Integer::sum);
                    return this;
                }

                @Override
                public class_4588 method_22915(float r, float g, float b, float a) {
                    return this;
                }

                @Override
                public class_4588 method_1336(int r, int g, int b, int a) {
                    return this;
                }

                @Override
                public class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) {
                    return this;
                }
            };
        }
    }
}
