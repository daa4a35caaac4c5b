/*
 * Builds the block palette. A static ordered map pairs each block id from BlockProvider with the
 * skin drawable name of its button image. populate walks that map in insertion order and creates
 * one BlockButton per entry through createCubeButton. It packs those buttons into Table pages that
 * are added to a SnapScrollPane. All state is static and is filled once during class
 * initialisation, so the map is ready before any method runs. getCubeName reads the same map to
 * turn an id back into its drawable name.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.BlockButton;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class CubeSelector {

    /**
     * Buttons per Table page; with 20 per page and 5 per row, each page holds four full rows.
     */
    private static int itemsPerPage = 20;
    /**
     * Buttons per row. Row breaks are computed from the running index over all entries, not from
     * the index within a page, so a page starts on a fresh row only while itemsPerPage is a
     * multiple of this value.
     */
    private static int itemsPerRow = 5;

    /**
     * Maps each block id to the skin drawable name of its button. Keys are boxed Bytes, and
     * putting an id that is already present replaces its name instead of adding a second button.
     */
    private static OrderedMap<Byte, String> cubeNames = new OrderedMap<>();

    static {
        // Insertion order is the order in which the buttons are laid out
        cubeNames.put(BlockProvider.rail.getId(), "traintrackcube");
        cubeNames.put(BlockProvider.liquid.getId(), "watercube");

        cubeNames.put(BlockProvider.andesite.getId(), "andesitecube");
        cubeNames.put(BlockProvider.diorite.getId(), "dioritecube");
        cubeNames.put(BlockProvider.granite.getId(), "granitecube");
        // The strings are drawable names looked up in the Skin, not names derived from the fields:
        // quarts maps to quartzcube and oven to stovecube. A name missing from the skin makes
        // Skin.getDrawable throw when populate builds that button.
        cubeNames.put(BlockProvider.quarts.getId(), "quartzcube");

        cubeNames.put(BlockProvider.washingmachine.getId(), "washercube");
        cubeNames.put(BlockProvider.tv_on.getId(), "tvcube");
        cubeNames.put(BlockProvider.oven.getId(), "stovecube");
        cubeNames.put(BlockProvider.microwave.getId(), "microwavecube");
        cubeNames.put(BlockProvider.fridge.getId(), "fridgecube");
        cubeNames.put(BlockProvider.dryingmachine.getId(), "dryercube");
        cubeNames.put(BlockProvider.drawer.getId(), "drawercube");

        cubeNames.put(BlockProvider.aquarium.getId(), "aquariumcube");
        cubeNames.put(BlockProvider.bedfeet.getId(), "bedbluecube");
        cubeNames.put(BlockProvider.pinkleave.getId(), "pinkleavescube");
        cubeNames.put(BlockProvider.lava.getId(), "lavacube");
        // Skin lookups match names exactly, so the capitals in Laddercube, and in Torchcube
        // further down, have to match the drawable names as written.
        cubeNames.put(BlockProvider.Ladder.getId(), "Laddercube");

        cubeNames.put(BlockProvider.allium.getId(), "alliumcube");
        cubeNames.put(BlockProvider.blueorchid.getId(), "blueorchidcube");
        cubeNames.put(BlockProvider.daisy.getId(), "daisycube");
        cubeNames.put(BlockProvider.redtulip.getId(), "redtulipcube");
        cubeNames.put(BlockProvider.rose.getId(), "rosecube");
        cubeNames.put(BlockProvider.Tulip.getId(), "tulipcube");

        cubeNames.put(BlockProvider.steeldoorbottom.getId(), "steeldoorcube");
        cubeNames.put(BlockProvider.woodendoorbottom.getId(), "woodendoorcube");

        cubeNames.put(BlockProvider.redbrickshalfcube.getId(), "redbrickshalfcube");
        cubeNames.put(BlockProvider.redbricksLcube.getId(), "redbricksLcube");
        cubeNames.put(BlockProvider.stonebrickshalfcube.getId(), "stonebrickshalfcube");
        cubeNames.put(BlockProvider.stonebricksLcube.getId(), "stonebricksLcube");
        cubeNames.put(BlockProvider.woodstrip.getId(), "woodstripcube");
        cubeNames.put(BlockProvider.woodstriphalfcube.getId(), "woodstriphalfcube");
        cubeNames.put(BlockProvider.woodstripLcube.getId(), "woodstripLcube");
        cubeNames.put(BlockProvider.concretefull.getId(), "concretefullcube");
        cubeNames.put(BlockProvider.concretehalfcube.getId(), "concretehalfcube");

        cubeNames.put(BlockProvider.furnacelit_front.getId(), "furnacelitfrontcube");

        cubeNames.put(BlockProvider.bush.getId(), "bushcube");
        cubeNames.put(BlockProvider.Cactus.getId(), "cactuscube");
        cubeNames.put(BlockProvider.cheese.getId(), "cheesecube");
        cubeNames.put(BlockProvider.dirtpatter.getId(), "dirtpattercube");
        cubeNames.put(BlockProvider.drysand.getId(), "drysandcube");
        cubeNames.put(BlockProvider.moon.getId(), "mooncube");
        cubeNames.put(BlockProvider.mossystonewall.getId(), "mossystonewallcube");
        cubeNames.put(BlockProvider.mossywall.getId(), "mossywallcube");
        cubeNames.put(BlockProvider.redmossystonewall.getId(), "redmossystonewallcube");
        cubeNames.put(BlockProvider.sandbricks.getId(), "sandbrickscube");
        cubeNames.put(BlockProvider.skinblue.getId(), "skinbluecube");
        cubeNames.put(BlockProvider.skinblack.getId(), "skinblackcube");
        cubeNames.put(BlockProvider.skinglightgreen.getId(), "skinglightgreencube");
        cubeNames.put(BlockProvider.skingreen.getId(), "skingreencube");
        cubeNames.put(BlockProvider.skinlightblue.getId(), "skinlightbluecube");
        cubeNames.put(BlockProvider.skinorange.getId(), "skinorangecube");
        cubeNames.put(BlockProvider.skinpink.getId(), "skinpinkcube");
        cubeNames.put(BlockProvider.skinpurple.getId(), "skinpurplecube");
        cubeNames.put(BlockProvider.skinred.getId(), "skinredcube");
        cubeNames.put(BlockProvider.skinrose.getId(), "skinrosecube");
        cubeNames.put(BlockProvider.skinstone.getId(), "skinstonecube");
        cubeNames.put(BlockProvider.skinteal.getId(), "skintealcube");
        cubeNames.put(BlockProvider.snowdirt.getId(), "snowdirtcube");
        cubeNames.put(BlockProvider.whitetree.getId(), "whitetreecube");
        cubeNames.put(BlockProvider.window2.getId(), "window2cube");
        cubeNames.put(BlockProvider.window.getId(), "windowcube");
        cubeNames.put(BlockProvider.woodhorizontal.getId(), "woodhorizontalcube");
        cubeNames.put(BlockProvider.woodwalltexture.getId(), "woodwalltexturecube");
        cubeNames.put(BlockProvider.redbricks.getId(), "redbrickscube");

        // Base Block
        cubeNames.put(BlockProvider.dirt.getId(), "dirtcube");
        cubeNames.put(BlockProvider.snow.getId(), "snowcube");

        // Normal Block
        cubeNames.put(BlockProvider.treeTrunk.getId(), "oakbarkcube");
        cubeNames.put(BlockProvider.leaves.getId(), "treeleavescube");
        cubeNames.put(BlockProvider.CobbleStone.getId(), "cobblestonecube");
        cubeNames.put(BlockProvider.darkstonewall.getId(), "darkstonewallcube");
        cubeNames.put(BlockProvider.gemgold.getId(), "gemgoldcube");
        cubeNames.put(BlockProvider.gemplatinum.getId(), "gemplatinumcube");
        cubeNames.put(BlockProvider.gemsilver.getId(), "gemsilvercube");
        cubeNames.put(BlockProvider.stonebricks.getId(), "stonebrickscube");

        cubeNames.put(BlockProvider.lblock.getId(), "concreteLcube");

        cubeNames.put(BlockProvider.grass.getId(), "grasscube");
        cubeNames.put(BlockProvider.sandStone.getId(), "sandcube");

        cubeNames.put(BlockProvider.fence.getId(), "fencecube");

        // Floor block
        cubeNames.put(BlockProvider.floorblack.getId(), "floorblackcube");
        cubeNames.put(BlockProvider.floorblue.getId(), "floorbluecube");
        cubeNames.put(BlockProvider.floorbrown.getId(), "floorbrowncube");
        cubeNames.put(BlockProvider.floorgreen.getId(), "floorgreencube");
        cubeNames.put(BlockProvider.floorgrey.getId(), "floorgreycube");
        cubeNames.put(BlockProvider.floormagenta.getId(), "floormagentacube");
        cubeNames.put(BlockProvider.floormoss.getId(), "floormosscube");
        cubeNames.put(BlockProvider.floororange.getId(), "floororangecube");
        cubeNames.put(BlockProvider.floorpink.getId(), "floorpinkcube");
        cubeNames.put(BlockProvider.floorpurple.getId(), "floorpurplecube");
        cubeNames.put(BlockProvider.floorred.getId(), "floorredcube");
        cubeNames.put(BlockProvider.floorsilver.getId(), "floorsilvercube");
        cubeNames.put(BlockProvider.floorsky.getId(), "floorskycube");
        cubeNames.put(BlockProvider.floorteal.getId(), "floortealcube");
        cubeNames.put(BlockProvider.floorwhite.getId(), "floorwhitecube");
        cubeNames.put(BlockProvider.floorwoodpattern.getId(), "floorwoodpatterncube");
        cubeNames.put(BlockProvider.flooryellow.getId(), "flooryellowcube");

        // Decoration
        cubeNames.put(BlockProvider.torch_ground.getId(), "Torchcube");
    }


    /**
     * Walks cubeNames in insertion order with a running index i. Every 20th entry (i = 0, 20, 40,
     * ...) starts a new padded Table and adds it to the pane as a page, and every 5th entry starts
     * a new row. For example, dirt is index 65, so it goes to the fourth page (65 / 20 = 3), the
     * second row (65 % 20 = 5, 5 / 5 = 1), first column. An empty map adds no pages.
     */
    public static void populate(SnapScrollPane pane, Skin skin, ChangeListener listener) {
        int i = 0;
        Table table = null;

        for (ObjectMap.Entry<Byte, String> cubeName : cubeNames.entries()) {
            if (i % itemsPerPage == 0) {
                // Puts 50 of outer padding around the page and sets a default cell padding of 10
                // above and below and 20 left and right between buttons.
                table = new Table().pad(50);
                table.defaults().pad(10, 20, 10, 20);
                // The page is handed to the pane before any buttons are added; the later adds
                // still go into this same Table object.
                pane.addItem(table);
            }

            // At i = 0 the first branch has already created table, so it is non-null here. row()
            // on a still-empty table starts no row in libGDX, so a fresh page gets no blank first
            // row.
            if (i % itemsPerRow == 0 && table != null) {
                table.row();
            }

            table.add(createCubeButton(cubeName.value, cubeName.key, skin, listener));
            i++;
        }
    }

    /**
     * Returns the drawable name for an id, or null when the id was never put in the map; the byte
     * argument is boxed to match the Byte keys.
     */
    public static String getCubeName(byte cubeId) {
        return cubeNames.get(cubeId);
    }

    /**
     * Builds one palette button from the plain drawable, a gray-tinted copy of the same skin
     * entry, and the id. The given listener is attached as is, so populate attaches one instance
     * to every button, and the handler needs the event's actor to know which button changed.
     */
    public static BlockButton createCubeButton(String cubeName, byte cubeId, Skin skin, ChangeListener listener) {
        final BlockButton block = new BlockButton(
                skin.getDrawable(cubeName),
                skin.newDrawable(cubeName, Color.GRAY),
                cubeId);

        block.addListener(listener);
        return block;
    }
}
