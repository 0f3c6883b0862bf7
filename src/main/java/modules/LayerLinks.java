package modules;

/**
 * For each screen layer: groups[layer] starts with the layer and lists the layers painted again
 * with it, overlaps[layer] lists the layers painted again when it goes away. Layers may draw
 * over any other, so every layer is linked to all the others.
 */
final class LayerLinks {

    static final int LAYERS = 296;

    static final short[][] groups = new short[LAYERS][];
    static final short[][] overlaps = new short[LAYERS][];

    static {
        // Every layer's overlaps is this one shared array, so a change to one shows in all.
        short[] all = new short[LAYERS];
        for (short i = 0; i < LAYERS; i++) {
            all[i] = i;
        }
        for (short layer = 0; layer < LAYERS; layer++) {
            groups[layer] = new short[LAYERS];
            groups[layer][0] = layer;
            // j starts at 1 because slot 0 holds the layer itself; the other layers follow in
            // order.
            for (short i = 0, j = 1; i < LAYERS; i++) {
                if (i != layer) {
                    groups[layer][j++] = i;
                }
            }
            overlaps[layer] = all;
        }
    }
}
