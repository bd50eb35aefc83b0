/*
 * Holds an axis-aligned rectangle as an origin plus a size, where a negative size marks an empty
 * box. addPoint and addBBox grow the box to enclose new input, rotate reuses addPoint to take in
 * rotated corners, and intersects tests overlap.
 */
package globus.glmap;

import java.io.Serializable;

public class GLMapBBox implements Serializable {
	public double	origin_x;
	public double	origin_y;
	public double	size_x;
	public double	size_y;

	/**
	 * Sizes of -1 make the new box empty, so the first addPoint or addBBox replaces it instead of
	 * extending it.
	 */
	public GLMapBBox() {
		origin_x = 0;
		origin_y = 0;
		size_x = -1.0;
		size_y = -1.0;
	}

	public GLMapBBox(double origin_x, double origin_y, double size_x, double size_y ) {
		this.origin_x = origin_x; this.origin_y = origin_y;
		this.size_x = size_x; this.size_y = size_y;
	}

	public GLMapBBox(GLMapBBox rect) {
		origin_x = rect.origin_x; origin_y = rect.origin_y;
		size_x = rect.size_x; size_y = rect.size_y;
	}

	public void assign( double origin_x, double origin_y, double size_x, double size_y ) {
		this.origin_x = origin_x; this.origin_y = origin_y;
		this.size_x = size_x; this.size_y = size_y;
	}

	/**
	 * An empty box still yields a point here, computed from its -1 sizes.
	 */
	public MapPoint center() {
		return new MapPoint(origin_x + size_x / 2, origin_y + size_y / 2);
	}

	public void addBBox( GLMapBBox rect2 ) {
		if( rect2 == null )
			return;
		// An empty receiver takes a copy of rect2, so merging into an empty box also keeps rect2's
		// emptiness.
		if( size_x < 0 || size_y < 0 ) {
			origin_x = rect2.origin_x; origin_y = rect2.origin_y;
			size_x = rect2.size_x; size_y = rect2.size_y;
			return;
		}
		addPoint( rect2.origin_x, rect2.origin_y );
		addPoint( rect2.origin_x+rect2.size_x, rect2.origin_y+rect2.size_y );
	}

	/**
	 * Example: on an empty box, (2,3) gives origin (2,3) and size 0; then (5,1) sets size_x to 3,
	 * moves origin_y to 1 and sets size_y to 2.
	 */
	public void addPoint( double x, double y ) {
		if( size_x < 0 || size_y < 0 ) {
			origin_x = x;
			origin_y = y;
			size_x = 0;
			size_y = 0;
			return;
		}
		// The far edges are saved first so that moving the origin keeps them in place.
		double end_x = origin_x + size_x;
		double end_y = origin_y + size_y;
		if( origin_x > x ) {
			origin_x = x;
			size_x = end_x - x;
		}
		if( end_x < x )
			size_x = x - origin_x;

		if( origin_y > y ) {
			origin_y = y;
			size_y = end_y -y;
		}
		if( end_y < y )
			size_y = y - origin_y;
	}
	public void addPoint( MapPoint point ) {
		addPoint(point.x,point.y);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GLMapBBox))
			return false;
		GLMapBBox rect = (GLMapBBox)o;
		return origin_x == rect.origin_x && origin_y == rect.origin_y && size_x == rect.size_x && size_y == rect.size_y;
	}

	@Override
	public int hashCode() {
		return (int)origin_x & ( ( ( (int)origin_y & 0xFF ) + 0xFF ) << (( (int)size_x & 0xFF ) + 8 ) << (( (int)size_y & 0xFF ) + 8 ) << 8 );
	}

	/**
	 * Each corner is rotated about the center and passed to addPoint, so the box grows to hold
	 * both its old area and the rotated corners.
	 */
	public void rotate( double degree ) {
		if( degree == 0 )
			return;
		double angle = Math.toRadians(degree);
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		double cx = origin_x + size_x / 2;
		double cy = origin_y + size_y / 2;
		double x = origin_x - cx;
		double y = origin_y - cy;
		double my = y + size_y;
		// computed before addPoint changes the box
		double mx = x + size_x;
		double cx0 = x * cos, sx0 = y * sin;
		double sy0 = x * sin, cy0 = y * cos;
		double cx1 = my * sin, sy1 = my * cos;
		addPoint( cx0 - sx0 + cx, sy0 + cy0 + cy );
		addPoint( cx0 - cx1 + cx, sy0 + sy1 + cy );

		cx0 = mx * cos;
		sy0 = mx * sin;
		addPoint( cx0 - sx0 + cx, sy0 + cy0 + cy );
		addPoint( cx0 - cx1 + cx, sy0 + sy1 + cy );
	}

	public native double distance(MapPoint pointf);

	/**
	 * Edges are compared inclusively, so boxes that only touch still count as intersecting.
	 */
	public boolean intersects(GLMapBBox other) {
		return (origin_x <= other.origin_x + other.size_x && other.origin_x <= origin_x + size_x &&
				origin_y <= other.origin_y +other.size_y && other.origin_y <= origin_y + size_y
		);
	}
}
