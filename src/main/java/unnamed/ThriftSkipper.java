/*
 * Reads and discards one Thrift-encoded value of a given type code from a protocol. It recurses
 * into structs, maps, sets and lists so the stream ends up just past the value. Each level of
 * nesting lowers maxDepth by one, and reaching zero throws kd before anything is read. Type codes
 * outside the switch read nothing.
 */
package unnamed;

import com.xiaomi.push.kd;

public abstract class ThriftSkipper {
    /**
     * Public and mutable; its default leaves the depth of the two-argument overload practically
     * unbounded.
     */
    public static int MAX_SKIP_DEPTH = Integer.MAX_VALUE;

    // This method serves as a convenient entry point to skip() function
    public static void skip(BaseProtocol2 iprot, byte type) throws kd {
        skip(iprot, type, MAX_SKIP_DEPTH);
    }

    public static void skip(BaseProtocol2 iprot, byte type, int maxDepth) throws kd {
        // A depth of 1 still skips a scalar, but any element nested in a container or struct would
        // arrive with depth 0 and throw.
        if(maxDepth <= 0){
            throw new kd("Maximum skip depth exceeded");
        }

        switch (type) {
            case 2: {
                iprot.readBool();
                break;
            }
            case 3: {
                iprot.readByte();
                break;
            }
            case 4: {
                iprot.readDouble();
                break;
            }
            case 6: {
                iprot.readI16();
                break;
            }
            case 8: {
                iprot.readInt();
                break;
            }
            case 10: {
                iprot.readLong();
                break;
            }
            case 11: {
                iprot.readBinary();
                break;
            }
            case 12: {
                iprot.readStructBegin();
                while (true) {
                    byte fieldType = iprot.readFieldBegin().type;
                    // Field type 0 is the stop marker that ends a struct's fields.
                    if (fieldType == 0) {
                        break;
                    }
                    skip(iprot, fieldType, maxDepth - 1);
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                break;
            }
            case 13: {
                ThriftMapHeader map = iprot.readMapBegin();
                // Each map entry skips its key and then its value, because the stream interleaves
                // them in that order.
                for(int i = 0; i < map.size; i++) {
                    skip(iprot, map.keyType, maxDepth - 1);
                    skip(iprot, map.valueType, maxDepth - 1);
                }
                iprot.readMapEnd();
                break;
            }
            case 14: {
                ModeEntry set = iprot.readSetBegin();
                for(int i = 0; i < set.size; i++) {
                    skip(iprot, set.elemType, maxDepth - 1);
                }
                iprot.readSetEnd();
                break;
            }
            case 15: {
                ByteIntPair list = iprot.readListBegin();
                for(int i = 0; i < list.size; i++) {
                    skip(iprot, list.elemType, maxDepth - 1);
                }
                iprot.readListEnd();
                break;
            }
        }

    }

}
