// Stand-in for JavaFX 8's ReflectionBuilder, which later JavaFX dropped and no registry serves.
package javafx.scene.effect;

public class ReflectionBuilder
{
	private double fraction = 0.75;

	public static ReflectionBuilder create()
	{
		return new ReflectionBuilder();
	}

	public ReflectionBuilder fraction(double fraction)
	{
		this.fraction = fraction;
		return this;
	}

	public Reflection build()
	{
		Reflection reflection = new Reflection();
		reflection.setFraction(fraction);
		return reflection;
	}
}
