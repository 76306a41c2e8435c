// Stand-in for the server API (see README): a snapshot of a sign's four lines, written back by update().
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public String[] getLines() {
        return lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    /** Writes the lines to the block, if it is still a sign. */
    public boolean update() {
        if (!Block.isSign(block.getType())) {
            return false;
        }
        block.lines = lines.clone();
        return true;
    }
}
