/*
 * Builds a map from each TypeBinding's class to its z2.b_2 value, taken from a set of bindings.
 */
package data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TypeRegistry {
    private final Map bindings = new HashMap();

    public TypeRegistry(Set set) {
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            // Every element must be a TypeBinding or the cast throws; if two bindings share a
            // type, the one iterated later overwrites the earlier.
            TypeRegistry.TypeBinding binding = (TypeRegistry.TypeBinding)iterator.next();
            this.bindings.put(binding.getType(), binding.getValue());
        }

    }

    public static class TypeBinding {
        private final Class type;
        private final z2.b_2 value;

        public TypeBinding(Class cls, z2.b_2 object) {
            this.type = cls;
            this.value = object;
        }

        final z2.b_2 getValue() {
            return this.value;
        }

        final Class getType() {
            return this.type;
        }
    }
}
