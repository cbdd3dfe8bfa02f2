package com.nordezo.cwebx.updater.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.jar.JarFile;

public class Project {
	private Properties props = new Properties();
	private ArrayList targets = new ArrayList();
	private JarFile jar;
	private String destPath;
	private String name; 

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * El Path de donde se ejecuta el programa. (Será el user.dir desde donde se ejecuta el
	 * programa).
	 * @param path El Path del programa.
	 */
	public void setPath(String path){
		this.destPath = path;
	}
	
	/**
	 * El Path de la ruta donde se ejecuta el programa.
	 * @return El Path desde donde se ejecuta el programa.
	 */
	public String getPath(){
		return this.destPath;
	}
	
	
	/**
	 * Indica la ruta completa.
	 * (<pre>path + name</pre>)
	 * 
	 * @return La ruta completa.
	 */
	public String getFullPath() {
		return destPath + File.separator + name;
	}

	/**
	 * El Jar a partir del que se cargan los ficheros en
	 * el directorio destino.
	 * @param jar El Jar que contiene la actualización
	 */
	public void setJar(JarFile jar){
		this.jar = jar;
	}
	public JarFile getJar(){
		return this.jar;
	}
	public void setProperty(String name, String value) {
		props.setProperty(name, value);
	}

	public String getProperty(String name) {
		return props.getProperty(name);
	}

	public void addTarget(Target target) {
		targets.add(target);
	}

	public void executeTargets() throws UpdateException {
		Iterator itt = targets.iterator();
		while (itt.hasNext()) {
			Target target = (Target) itt.next();
			target.execute();
		}
	}
	
	
	/**
	 * Copia la información de un stream hacia otro.
	 * 
	 * @param inputStream El <tt>InputStream</tt> a leer.
	 * @param outputStream El <tt>OutputStream</tt> a escribir.
	 * @throws UpdateException Si falla la lectura o la escritura.
	 */
	public void copy(InputStream inputStream, OutputStream outputStream) throws UpdateException {

		try {
			byte[] buffer = new byte[256];
			int read = buffer.length; // 256 bytes by default

			while(read > 0) {
				read = inputStream.read(buffer);
				if(read <= -1) {
					// end of stream reached
					read = 0;
				}
				outputStream.write(buffer, 0, read);
			}

			outputStream.flush();
		
		} catch (IOException e) {
			throw new UpdateException(e.toString());
		}
	}
}
