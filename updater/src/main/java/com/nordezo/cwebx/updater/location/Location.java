package com.nordezo.cwebx.updater.location;

import java.util.Hashtable;

/**
 * Esta clase determina si el elemento o fichero especificado se encuentra en la ruta dada al constructor.
 * El fichero o elemento se especifica a través del método accept.
 */

public class Location{

	private Strategy strategy;
	private String location;
	private String[] nonAllowedFiles = {"META-INF/MANIFEST.MF","info.xml"};
	/**
	 * Crea el objeto especificando la ruta del fichero representado dentro del repositorio del paquete jar.
	 * Es decir: classes/xxxx , lib/xxxx.jar , modules/xxxx.jar , modules/xxxx , etc...
	 * @param location Ruta dentro del paquete jar.
	 */
	public Location(String location){
		this.location = MODULES;
		strategy = new Strategy();
		if(location.indexOf(CLASSES)>-1)
			this.location = CLASSES;
		if(location.indexOf(LIB)>-1)
			this.location = LIB;
	}
	protected boolean allowed(String file){
		boolean allowed = true;
		for (int i = 0; i < nonAllowedFiles.length; i++)
			if(nonAllowedFiles[i].equals(file)) allowed = false;
		return allowed;
	}
	public boolean accept(String file){
		if(allowed(file)){
			boolean accept = strategy.getStrategy(location).accept(file);
			System.out.println("ACCEPT "+file+" "+location+" --> "+accept);
			return accept;
		}
		return false;
	}
	protected class Strategy{
		private Hashtable strategies = new Hashtable();

		public void addStrategy(Object key, Object strategy) {
			strategies.put(key, strategy);
		}

		public Object removeStrategy(Object key) {
			return strategies.remove(key);
		}

		public LocationStrategy getStrategy(Object key) {
			return (LocationStrategy) strategies.get(key);
		}
		public Strategy(){
			strategies.put(MODULES, new ModulesStrategy());
			strategies.put(CLASSES, new ClassesStrategy());
			strategies.put(LIB, new LibStrategy());
		}
	}
	protected interface LocationStrategy{
		public boolean accept(String file);
	}
	protected class ClassesStrategy implements LocationStrategy{
		public boolean accept(String name){
			return name.indexOf(".class")>-1;
		}
	}
	protected class ModulesStrategy implements LocationStrategy{
		public boolean accept(String name){
			return (name.indexOf(".class")<=-1 && name.indexOf(".jar")<=-1);
		}
	}
	protected class LibStrategy implements LocationStrategy{
		public boolean accept(String name){
			return name.indexOf(".jar")>-1;
		}
	}
	public static final String MODULES = "modules";
	public static final String CLASSES = "classes";
	public static final String CLASS = "class";
	public static final String LIB =  "lib";
	public static final String JAR = "jar";
}
