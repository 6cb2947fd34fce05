package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One record kept in a file of the external storage. Values put here make a new record, which
 * storeRec writes in place of the old one.
 */
public class DataBasePhone {
	private final FileHandle file;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public DataBasePhone(String dir, String fileName) {
		file = Gdx.files.external(dir + fileName);
	}

	/** Reads the stored record; throws when there is none. */
	public DataInputStream getDataInputStream() {
		return new DataInputStream(file.read());
	}

	public void putInt(int value) throws IOException {
		out.writeInt(value);
	}

	public void putBool(boolean value) throws IOException {
		out.writeBoolean(value);
	}

	public void storeRec() {
		file.writeBytes(bytes.toByteArray(), false);
	}
}
