/*
 * Copies every entry of the jar named by the first argument into the jar named by the second. Each
 * .class entry goes through fix, which walks the constant pool and rewrites the shaded package
 * prefix in UTF-8 constants to com.intellij; every other entry is copied byte for byte.
 */
import java.io.*;
import java.util.zip.*;
// Rewrites org.jetbrains.kotlin.com.intellij -> com.intellij in the constant pools of a jar's classes.
public class Unshade {
  static byte[] fix(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(); DataOutputStream out = new DataOutputStream(bo);
    // The 8-byte magic and version go out as one long; n is the pool count, and entries are
    // numbered 1 to n-1.
    out.writeLong(in.readLong()); int n = in.readUnsignedShort(); out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte(); out.writeByte(tag);
      switch (tag) {
        // writeUTF writes a fresh length prefix, so the shorter string stays well formed.
        case 1: out.writeUTF(in.readUTF().replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                  .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.")); break;
        // A long or double takes two pool slots, so the index skips one.
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: out.writeInt(in.readInt()); // 3 4 9 10 11 12 17 18
      }
    }
    // Everything after the pool is copied unchanged, since it refers to constants by index only.
    in.transferTo(out); return bo.toByteArray();
  }
  public static void main(String[] a) throws IOException {
    try (ZipInputStream zi = new ZipInputStream(new FileInputStream(a[0]));
         ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(a[1]))) {
      for (ZipEntry e; (e = zi.getNextEntry()) != null; ) {
        // A new entry carrying only the name, because size and CRC change once the bytes are
        // rewritten.
        byte[] b = zi.readAllBytes(); zo.putNextEntry(new ZipEntry(e.getName()));
        zo.write(e.getName().endsWith(".class") ? fix(b) : b);
      }
    }
  }
}
