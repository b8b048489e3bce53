// Stand-in for a minified type that TypeRegistry binds to classes; nothing calls into it.
package z2;

public interface b_2 {
}
