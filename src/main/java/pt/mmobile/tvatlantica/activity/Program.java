/*
 * Plain holder for one program's id, name and icon value, filled field by field by ProgramsLoader
 * from the server's JSON.
 */
package pt.mmobile.tvatlantica.activity;

public class Program {

    private int idPrograma;
    private String nome;
    private String icone;

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public Program() {
        //empty constructor
    }

    public void setIdPrograma(int idPrograma) {
        this.idPrograma = idPrograma;
    }

    public int getIdPrograma() {
        return idPrograma;
    }

    public void setLogotipo(String logotipo) {
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
