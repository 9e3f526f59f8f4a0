package nombre;

// Classe Nombre
// Une valeur lue en entier ou en flottant
public class Nombre 
{
	private double valeur;

	public Nombre(int v)
	{
		valeur=v;
	}

	public int getIntValue()
	{
		return (int)valeur;
	}

	public float getFloatValue()
	{
		return (float)valeur;
	}

	public void setValeur(double v)
	{
		valeur=v;
	}
}
