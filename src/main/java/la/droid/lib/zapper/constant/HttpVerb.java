package la.droid.lib.zapper.constant;

public enum HttpVerb {

	GET("GET"), 
	
	POST("POST"), 
	
	PUT("PUT"), 
	
	DELETE("DELETE");

	private String name;
	private HttpVerb(String name){
		this.name = name;
	}
	public String getName() {
		return name;
	}

	/**
	 * The verb as the request executors take it: the same text as the constant's name.
	 */
	public String getValue() {
		return name;
	}
	
	/**
	 * The match is exact and case sensitive, so "get" does not find GET. An unknown value returns
	 * null.
	 */
	public static HttpVerb findByAbbr(String abbr){
		for(HttpVerb v : values()){
			if( v.getName().equals(abbr)){
				return v;
			}
		}
		return null;
	}
}
