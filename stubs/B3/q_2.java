// Stand-in for the buffer library's options: a set of byte strings, given as the trie that select
// walks.
package B3;

public final class q_2 {
    private final int[] trie;

    public q_2(int[] trie) {
        this.trie = trie;
    }

    /** The trie. */
    public int[] g() {
        return trie;
    }
}
