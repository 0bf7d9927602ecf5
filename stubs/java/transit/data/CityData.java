// Part of the bus server replacement and the Baidu search stand-in, which can't be had here: reads
// the small city data both work over.
package transit.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The small city data (stubs/resources/transit/city.txt) that the bus server replacement and the
 * Baidu search stand-in both work over. Not part of the app: a stand-in's data.
 */
public class CityData {

	public static class Stop {
		public String name;
		public double lat;
		public double lon;
		public boolean recommended;
	}

	public static class Line {
		public String id;
		public String name;
		public String first;
		public String last;
		public int interval;
		public int minutesPerStop;
		public boolean recommended;
		public boolean gps;
		public List<Stop> stops = new ArrayList<Stop>();

		/** The stops in the order a bus runs them: direction 0 as listed, 1 reversed. */
		public List<Stop> stops(int direction) {
			List<Stop> list = new ArrayList<Stop>(stops);
			if (direction == 1) {
				java.util.Collections.reverse(list);
			}
			return list;
		}
	}

	public static class Content {
		public String catalog;
		public String id;
		public String title;
		public String url;
		public String image;
		public String time;
		public String description;
		public String version;
	}

	public static class Ad {
		public String stop;
		public String id;
		public String title;
		public String logo;
		public String explain;
	}

	public Map<String, Stop> stops = new LinkedHashMap<String, Stop>();
	public List<Line> lines = new ArrayList<Line>();
	public List<Content> contents = new ArrayList<Content>();
	public List<Ad> ads = new ArrayList<Ad>();
	/** phone, password, nick name */
	public List<String[]> users = new ArrayList<String[]>();

	private static CityData instance;

	public static synchronized CityData get() {
		if (instance == null) {
			instance = load(CityData.class.getResourceAsStream("/transit/city.txt"));
		}
		return instance;
	}

	public static CityData load(InputStream in) {
		CityData d = new CityData();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String s;
			while ((s = r.readLine()) != null) {
				if (s.trim().length() == 0 || s.startsWith("#")) {
					continue;
				}
				String[] f = Arrays.copyOf(s.split("\t", -1), 10);
				if (f[0].equals("stop")) {
					Stop st = new Stop();
					st.name = f[1];
					st.lat = Double.parseDouble(f[2]);
					st.lon = Double.parseDouble(f[3]);
					st.recommended = "1".equals(f[4]);
					d.stops.put(st.name, st);
				} else if (f[0].equals("line")) {
					Line l = new Line();
					l.id = f[1];
					l.name = f[2];
					l.first = f[3];
					l.last = f[4];
					l.interval = Integer.parseInt(f[5]);
					l.minutesPerStop = Integer.parseInt(f[6]);
					l.recommended = "1".equals(f[7]);
					l.gps = "1".equals(f[8]);
					for (String name : f[9].split(",")) {
						Stop st = d.stops.get(name);
						if (st == null) {
							throw new IllegalArgumentException("unknown stop " + name);
						}
						l.stops.add(st);
					}
					d.lines.add(l);
				} else if (f[0].equals("content")) {
					Content c = new Content();
					c.catalog = f[1];
					c.id = f[2];
					c.title = f[3];
					c.url = f[4];
					c.image = f[5];
					c.time = f[6];
					c.description = f[7];
					c.version = f[8];
					d.contents.add(c);
				} else if (f[0].equals("ad")) {
					Ad a = new Ad();
					a.stop = f[1];
					a.id = f[2];
					a.title = f[3];
					a.logo = f[4];
					a.explain = f[5];
					d.ads.add(a);
				} else if (f[0].equals("user")) {
					d.users.add(new String[] { f[1], f[2], f[3] });
				}
			}
			r.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return d;
	}

	/** Distance in metres between two points (equirectangular; the city is small). */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	/** The stop nearest to a point. */
	public Stop nearest(double lat, double lon) {
		Stop best = null;
		double bestD = Double.MAX_VALUE;
		for (Stop s : stops.values()) {
			double dd = distance(lat, lon, s.lat, s.lon);
			if (dd < bestD) {
				bestD = dd;
				best = s;
			}
		}
		return best;
	}
}
