/*
 * Plain holder for one video's title, Vimeo id, image file name and description. VideosLoader
 * fills it, and VideoAdapter reads it for display and search.
 */
package pt.mmobile.tvatlantica.activity;

public class Video {

    private String titulo;
    private String vimeoId;
    private String imagem;
    private String descricao;
    public Video() {
        //empty constructor
    }

    public String getDescricao() {
        return  descricao;
    }


    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }



    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String nome) {
        this.titulo = nome;
    }

    /**
     * HomeFragment passes this id to the player screen when a row is tapped.
     */
    public String getVimeo() {
        return vimeoId;
    }

    public void setVideo480(String video480) {
    }

    public void setVimeo(String vimeoId) {
        this.vimeoId = vimeoId;
    }

    public void setVisitas(String visitas) {
    }
}
